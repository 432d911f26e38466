/*
 * Stand-in for the game's crash dump server: it takes POST /index.php/upload/, stores each request
 * body as a new file in a folder and answers 200.
 * Run: java stubs/CrashDumpServer.java [port, default 18080] [folder, default crashdumps]
 */
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CrashDumpServer {
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		File folder = new File(args.length > 1 ? args[1] : "crashdumps");
		folder.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/index.php/upload/", exchange -> {
			int status = 405;
			if ("POST".equals(exchange.getRequestMethod())) {
				File stored = File.createTempFile("dump", ".bin", folder);
				Files.copy(exchange.getRequestBody(), stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
				status = 200;
			}
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
		System.out.println("crash dump server listening on port " + port + ", storing into " + folder);
	}
}
