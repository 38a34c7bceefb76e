/*
 * Stand-in for the servers the app reads from and that can't be had here: the channel's content and user
 * server, thePlatform's video feeds, goo.gl's URL shortener and Twitter's REST and OAuth API. One HTTP server
 * on this machine; requests for the addresses the code names itself arrive through the JVM's
 * http.proxyHost/http.proxyPort setting, and twitter4j's through its own URLs in twitter4j.properties.
 *
 * Everything it serves comes from its own data file, standin/data.json (chefs, recipes with their details,
 * shows with episodes and a daily grid, galleries, videos, users, Twitter accounts and tweets), and is
 * computed from each request: the channel's answers are in Channel and Users, thePlatform's in ThePlatform,
 * Twitter's in Twitter, and every image is a blank placeholder PNG but those posted with tweets. What users add
 * (favourites, shopping list, check-ins; tweets, retweets and favourites on Twitter) is kept while it runs.
 *
 * Start: java -cp target/classes:<android-all jar, for org.json> standin.StandInServer [port, default 8090]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class StandInServer {

	/** What a route answers, computed from the request and its query parameters. */
	interface Answer {
		void answer(HttpExchange exchange, Map<String, String> query) throws Exception;
	}

	private static final byte[] PLACEHOLDER = png(16, 16);

	private final HttpServer server;
	private final Map<String, String> shortUrls = new HashMap<String, String>();
	final String base;
	final JSONObject data;

	private StandInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + getPort();
		try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("standin/data.json")) {
			data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			server.stop(0);
			throw new IOException("standin/data.json could not be read", e);
		}
		server.createContext("/api/shorten", this::shorten);
		route("/img/", (exchange, query) -> send(exchange, 200, "image/png", PLACEHOLDER));
		new Channel(this);
		new Users(this);
		new ThePlatform(this);
		new Twitter(this);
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

	/**
	 * Serves a path with an answer: exactly that path, or every path under it when it ends with "/". Requests
	 * are routed by path whatever their host, so proxied requests for other servers' addresses arrive here too.
	 */
	void route(final String path, final Answer answer) {
		server.createContext(path, exchange -> {
			try {
				String requested = exchange.getRequestURI().getPath();
				if (!path.endsWith("/") && !requested.equals(path)) {
					send(exchange, 404, "text/plain", "Not found: " + requested);
				} else {
					// a client may send a query's other characters as raw UTF-8 bytes, which come read a char a byte
					String query = exchange.getRequestURI().getRawQuery();
					answer.answer(exchange, form(query == null ? null
							: new String(query.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)));
				}
			} catch (Exception e) {
				send(exchange, 500, "text/plain", String.valueOf(e));
			} finally {
				exchange.close();
			}
		});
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

	/** The address of a placeholder image of this server. */
	String image(String name) {
		return base + "/img/" + name + ".png";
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
		send(exchange, status, contentType + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The objects of a JSON array. */
	static List<JSONObject> objects(JSONArray array) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.optJSONObject(i));
		}
		return list;
	}

	/** The object of a JSON array whose field has the given value (compared as text), or null. */
	static JSONObject find(JSONArray array, String field, Object value) {
		for (JSONObject object : objects(array)) {
			if (object.optString(field).equals(String.valueOf(value))) {
				return object;
			}
		}
		return null;
	}

	/** Text escaped for XML content and attribute values. */
	static String esc(Object text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}

	/** Appends {@code <name>text</name>}. */
	static StringBuilder el(StringBuilder xml, String name, Object text) {
		return xml.append('<').append(name).append('>').append(esc(text)).append("</").append(name).append('>');
	}

	/** A blank (light grey) PNG of the given size. */
	static byte[] png(int width, int height) {
		try {
			ByteArrayOutputStream pixels = new ByteArrayOutputStream();
			try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
				for (int y = 0; y < height; y++) {
					deflater.write(0); // filter type of the row
					for (int x = 0; x < width; x++) {
						deflater.write(0xEE);
					}
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(png);
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
			ByteArrayOutputStream header = new ByteArrayOutputStream();
			DataOutputStream headerOut = new DataOutputStream(header);
			headerOut.writeInt(width);
			headerOut.writeInt(height);
			headerOut.write(new byte[] { 8, 0, 0, 0, 0 }); // 8-bit greyscale, no interlace
			chunk(out, "IHDR", header.toByteArray());
			chunk(out, "IDAT", pixels.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream out, String type, byte[] content) throws IOException {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(content);
		out.writeInt(content.length);
		out.write(name);
		out.write(content);
		out.writeInt((int) crc.getValue());
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		start(port);
		System.out.println("Stand-in server on http://127.0.0.1:" + port + "/");
	}
}
