package com.nordazo.android.commons.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.nordazo.android.commons.core.net.url.GoogleURLShortener;

import org.junit.Test;

import standin.StandInServer;

public class GoogleURLShortenerTest {

	@Test
	public void shortensThroughTheProxiedShorteningService() throws Exception {
		StandInServer server = StandInServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		try {
			GoogleURLShortener shortener = new GoogleURLShortener();
			String first = shortener.shorten("http://foxlife.example/recetas/1");
			assertEquals(first, shortener.shorten("http://foxlife.example/recetas/1"));
			assertNotEquals(first, shortener.shorten("http://foxlife.example/recetas/2"));
			assertEquals("http://goo.gl/", first.substring(0, 14));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop();
		}
	}
}
