package com.nordazo.android.commons.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.nordazo.android.commons.core.net.url.GoogleURLShortener;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The shortener in the app's host, through the JVM's proxy setting to the stand-in of goo.gl. */
@RunWith(RobolectricTestRunner.class)
public class GoogleURLShortenerTest {

	/** The short address the stand-in gives a long one, asked of it directly. */
	private static String shortOf(StandInServer server, String longUrl) throws Exception {
		// The expected short address comes from the server itself, asked directly rather than
		// through the proxy.
		HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/api/shorten").openConnection();
		post.setDoOutput(true);
		try (OutputStream out = post.getOutputStream()) {
			// Encoding keeps any & and = in the long address inside the url parameter.
			out.write(("url=" + URLEncoder.encode(longUrl, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = post.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("short_url");
		}
	}

	@Test
	public void shortensEachAddressThroughTheProxiedShorteningService() throws Exception {
		// Port 0 lets the system pick a free port.
		StandInServer server = StandInServer.start(0);
		// These JVM-wide properties send HttpURLConnection's plain http requests to the local
		// server. They are cleared in finally so later tests aren't rerouted.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		try {
			GoogleURLShortener shortener = new GoogleURLShortener();
			String first = shortener.shorten("http://foxlife.example/recetas/1");
			String second = shortener.shorten("http://foxlife.example/recetas/2");
			assertEquals(shortOf(server, "http://foxlife.example/recetas/1"), first);
			assertEquals(shortOf(server, "http://foxlife.example/recetas/2"), second);
			// Different long addresses must not share a short one.
			assertNotEquals(first, second);
			// an address with a query of several parameters is shortened whole
			String search = "http://foxlife.example/recetas?letra=P&pagina=2";
			assertEquals(shortOf(server, search), shortener.shorten(search));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop();
		}
	}
}
