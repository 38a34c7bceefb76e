/*
 * Base for the app's DAOs: a URL is built from a configured format string and fetched through
 * getExternalResource. The answer is read as one string, as a JSON object made from that string,
 * or by a SAX handler that is handed back to the caller. Every I/O, JSON or parser failure leaves
 * as a RuntimeException carrying only the message, and load and parse close their stream in every
 * path.
 */
package com.nordazo.android.foxlife.core.dao.impl;

import com.nordazo.android.commons.core.dao.AbstractDao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Formatter;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * What the app's DAOs share: the URL of a configuration key, and an answer read as text, as JSON, or
 * through a SAX handler. The handlers read prefixed names (media:thumbnail), so the parser is not
 * namespace aware.
 */
abstract class FoxlifeDao<T> extends AbstractDao<T> {

	protected String url(String key, Object... args) {
		StringBuilder url = new StringBuilder();
		Formatter formatter = new Formatter(url, Locale.US);
		// The configured value is a Formatter pattern filled with args under US rules; for example
		// "r/%s/%d" with ("a", 5) gives "r/a/5".
		formatter.format(configuration.getValue(key), args);
		formatter.close();
		return url.toString();
	}

	protected static String encode(String text) {
		try {
			// URLEncoder writes a space as "+" and a literal plus as "%2B", so the replace touches
			// only spaces: "pan dulce" becomes "pan%20dulce".
			return URLEncoder.encode(text, "UTF8").replace("+", "%20");
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	protected String load(String url) {
		InputStream stream = null;
		try {
			stream = getExternalResource(url, 10000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF8"));
			StringBuilder total = new StringBuilder();
			String line;
			// readLine drops line breaks, so the lines are joined with no separator between them.
			while ((line = reader.readLine()) != null) {
				total.append(line);
			}
			return total.toString();
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			close(stream);
		}
	}

	protected JSONObject loadJson(String url) {
		try {
			return new JSONObject(load(url));
		} catch (JSONException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	protected <H extends DefaultHandler> H parse(String url, H handler) {
		InputStream stream = null;
		try {
			stream = getExternalResource(url, 10000);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(false);
			factory.newSAXParser().parse(new InputSource(new InputStreamReader(stream, "UTF8")), handler);
			// The same handler is returned so the caller can read what it collected.
			return handler;
		} catch (SAXException e) {
			throw new RuntimeException(e.getMessage());
		} catch (ParserConfigurationException e) {
			throw new RuntimeException(e.getMessage());
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			close(stream);
		}
	}

	private static void close(InputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// A failed close is printed, not thrown, so it cannot hide the result or the
				// earlier exception.
				e.printStackTrace();
			}
		}
	}
}
