/*
 * Stand-in for the app's data and page servers (app-data.example and app-host.example), which
 * can't be had: a static file server on 127.0.0.1 port 80 that serves the files of a folder by
 * their path, stubs/www by default, and answers 404 for a file it lacks. stubs/hosts points both
 * names at it.
 */
package stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class StubServer {

	public static final Path WWW = Paths.get("stubs/www").toAbsolutePath();

	private static final byte[] NOT_FOUND = "<html><head><title>404 Not Found</title></head><body>Not Found</body></html>"
			.getBytes(StandardCharsets.UTF_8);

	private static HttpServer server;
	private static volatile Path root;

	private StubServer() {
	}

	/** Serves the files under the given folder, starting the server on the first call. */
	public static synchronized void serve(Path folder) throws IOException {
		root = folder.toAbsolutePath();
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/", exchange -> {
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			boolean found = file.startsWith(root) && Files.isRegularFile(file);
			byte[] body = found ? Files.readAllBytes(file) : NOT_FOUND;
			exchange.sendResponseHeaders(found ? 200 : 404, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	/** Stops serving, so that connections are refused until the next serve. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}
}
