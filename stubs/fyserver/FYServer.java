// Stand-in for the FY server that the app asks for its clock at start-up: a small local HTTP
// server at the FY_CORE_URL of the manifest, answering every request with the current time.
package fyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FYServer {
	private static final String MANIFEST = "src/main/AndroidManifest.xml";

	private static HttpServer server;

	private FYServer() {
	}

	/** Starts the server once per JVM; later calls do nothing. Its threads are daemons. */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		URI url = URI.create(coreUrl());
		int port = url.getPort() == -1 ? 80 : url.getPort();
		final HttpServer created;
		try {
			created = HttpServer.create(new InetSocketAddress(url.getHost(), port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException("cannot bind FY server to " + url, e);
		}
		created.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				long seconds = System.currentTimeMillis() / 1000;
				byte[] body = ("{\"status\":0,\"data\":{\"timestamp\":" + seconds + "}}").getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		ThreadFactory daemons = new ThreadFactory() {
			@Override
			public Thread newThread(Runnable task) {
				Thread thread = new Thread(task, "fy-server");
				thread.setDaemon(true);
				return thread;
			}
		};
		created.setExecutor(Executors.newCachedThreadPool(daemons));
		// The server's own dispatcher thread takes its daemon flag from the thread that starts
		// it, so it is started from a daemon thread.
		Thread starter = daemons.newThread(new Runnable() {
			@Override
			public void run() {
				created.start();
			}
		});
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		server = created;
	}

	/** The android:value of the meta-data named FY_CORE_URL in the manifest. */
	private static String coreUrl() {
		String manifest;
		try {
			manifest = new String(Files.readAllBytes(Paths.get(MANIFEST)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException("cannot read " + MANIFEST, e);
		}
		Matcher element = Pattern.compile("<meta-data\\b[^>]*>").matcher(manifest);
		while (element.find()) {
			String tag = element.group();
			if (tag.matches("(?s).*\\bandroid:name\\s*=\\s*\"FY_CORE_URL\".*")) {
				Matcher value = Pattern.compile("\\bandroid:value\\s*=\\s*\"([^\"]*)\"").matcher(tag);
				if (value.find()) {
					return value.group(1);
				}
			}
		}
		throw new IllegalStateException("no FY_CORE_URL meta-data in " + MANIFEST);
	}
}
