/*
 * Stand-in for the servers the app reads from and that can't be had here: the channel's content and user
 * server, thePlatform's video feeds and goo.gl's URL shortener. One HTTP server on this machine; requests
 * for the addresses the code names itself arrive through the JVM's http.proxyHost/http.proxyPort setting.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

	private final HttpServer server;
	private final Map<String, String> shortUrls = new HashMap<String, String>();

	private StandInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/shorten", this::shorten);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** Starts the server on the given port of this machine (0 picks a free one). */
	public static StandInServer start(int port) throws IOException {
		return new StandInServer(port);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** goo.gl's shortener: a POST of url=LONG answers {"short_url": ...}, the same one for the same URL. */
	private void shorten(HttpExchange exchange) throws IOException {
		String longUrl = form(body(exchange)).get("url");
		String shortUrl;
		synchronized (shortUrls) {
			shortUrl = shortUrls.get(longUrl);
			if (shortUrl == null) {
				shortUrl = "http://goo.gl/" + Integer.toString(shortUrls.size() + 1, 36);
				shortUrls.put(longUrl, shortUrl);
			}
		}
		send(exchange, 200, "application/json", "{\"short_url\":\"" + shortUrl + "\"}");
	}

	static String body(HttpExchange exchange) throws IOException {
		try (InputStream in = exchange.getRequestBody()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The parameters of a query string or form body. */
	static Map<String, String> form(String encoded) {
		Map<String, String> params = new HashMap<String, String>();
		if (encoded == null) {
			return params;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		start(port);
		System.out.println("Stand-in server on http://127.0.0.1:" + port + "/");
	}
}
