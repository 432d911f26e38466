/*
 * Drives the uploader through a full app launch. One test starts a local HTTP server as a separate
 * JVM process and expects both dumps to arrive and vanish. The other starts no server and expects
 * both dumps kept, with one warning each. Both poll for up to about ten seconds, 100 rounds of 100
 * ms, because the upload runs on its own thread.
 */
package com.tencent.tmgp.zombiecf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashDumpTest {
	private static File writeTwoDumps() throws Exception {
		File dumps = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crashdump");
		// mkdirs returns false when an earlier test left the folder; Files.write overwrites the
		// two files either way.
		dumps.mkdirs();
		Files.write(new File(dumps, "a.dmp").toPath(), "first dump".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(dumps, "b.dmp").toPath(), "second dump".getBytes(StandardCharsets.UTF_8));
		return dumps;
	}

	@Test
	public void launchUploadsAndDeletesTheDumps() throws Exception {
		File stored = Files.createTempDirectory("stored").toFile();
		// The server source file is run with the test JVM's own java binary, on port 18080,
		// storing into the temporary folder.
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/CrashDumpServer.java", "18080",
				stored.getPath()).redirectErrorStream(true).start();
		try {
			// Blocking on the server's first output line keeps the launch from racing the server's
			// bind.
			new BufferedReader(new InputStreamReader(server.getInputStream())).readLine(); // listening
			File dumps = writeTwoDumps();

			TestSupport.launch("46000");

			// Stops as soon as every dump is gone; after a timeout, the assertion below reports
			// the files still there.
			for (int i = 0; i < 100 && dumps.list().length > 0; i++) {
				Thread.sleep(100);
			}
			assertArrayEquals(new String[0], dumps.list());
			List<String> bodies = new ArrayList<String>();
			for (File file : stored.listFiles()) {
				bodies.add(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			}
			// Each stored file holds one request body, so two files mean one request per dump.
			assertEquals(2, bodies.size());
			assertEquals(1, bodies.stream().filter(body -> body.contains("filename=\"a.dmp\"") && body.contains("first dump")).count());
			assertEquals(1, bodies.stream().filter(body -> body.contains("filename=\"b.dmp\"") && body.contains("second dump")).count());
		} finally {
			// destroy stops the server process even when an assertion fails, so port 18080 is free
			// for the next run.
			server.destroy();
		}
	}

	@Test
	public void dumpsStayWhenTheServerCannotBeReached() throws Exception {
		File dumps = writeTwoDumps();

		TestSupport.launch("46000");

		// Two warnings, one per dump, show the uploader's loop has gone through both files.
		for (int i = 0; i < 100 && ShadowLog.getLogsForTag("CrashDumpUploader").size() < 2; i++) {
			Thread.sleep(100);
		}
		assertEquals(2, ShadowLog.getLogsForTag("CrashDumpUploader").size());
		assertEquals(2, dumps.list().length);
	}
}
