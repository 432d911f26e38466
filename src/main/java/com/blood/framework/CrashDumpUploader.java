/*
 * A single shared instance lists the dump folder on the calling thread, then one new background
 * thread posts the dumps one after another in listFiles order, each on its own HTTP connection.
 * Each file is deleted only after its own 200 answer, so one failed dump never holds back the
 * others. The only state shared with the thread is the File array and URL it captures.
 */
package com.blood.framework;

import android.content.Context;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends each file in the app's crash dump folder, <files dir>/crashdump/, to the crash server off
 * the main thread. A dump is deleted once the server answers 200; otherwise it is kept for the
 * next start.
 */
public class CrashDumpUploader {
	private static final String TAG = "CrashDumpUploader";
	private static final String BOUNDARY = "CrashDumpBoundary";
	private static final CrashDumpUploader s_instance = new CrashDumpUploader();

	public static CrashDumpUploader getInstance() {
		return s_instance;
	}

	public void checkAndUpload(Context context, final String url) {
		// listFiles gives null when the folder does not exist or cannot be read, so a run that
		// never wrote a dump returns here without starting a thread.
		final File[] dumps = new File(context.getFilesDir(), "crashdump").listFiles();
		if (dumps == null || dumps.length == 0) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (File dump : dumps) {
					// An IOException on one dump is logged and the loop goes on to the next, so an
					// unreachable server costs one warning per dump; any other status, such as
					// 500, keeps the file with no log line.
					try {
						if (upload(dump, url) == HttpURLConnection.HTTP_OK) {
							dump.delete();
						}
					} catch (IOException e) {
						Log.w(TAG, "upload of " + dump.getName() + " failed, kept for the next start", e);
					}
				}
			}
		}).start();
	}

	/**
	 * POSTs the dump as multipart/form-data, one file part named "file", and returns the answer's
	 * status code.
	 */
	private int upload(File dump, String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			// The part header carries the dump's own name, so a.dmp arrives as filename="a.dmp",
			// which is what CrashDumpTest matches on.
			out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
					+ dump.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			try (FileInputStream in = new FileInputStream(dump)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			}
			// The CRLF here ends the file bytes and the trailing -- marks the last delimiter,
			// closing the multipart body.
			out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
			out.close();
			// A connection failure surfaces as IOException from getOutputStream or
			// getResponseCode, which checkAndUpload logs.
			return connection.getResponseCode();
		} finally {
			// disconnect runs on both the return and the exception path, so no connection outlives
			// one request.
			connection.disconnect();
		}
	}
}
