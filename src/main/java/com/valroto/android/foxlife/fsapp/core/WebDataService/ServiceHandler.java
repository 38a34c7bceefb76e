/*
 * Runs one blocking HTTP request on the calling thread and returns the body as UTF-8 text. It
 * returns null on a status other than 200 or on an IOException. The parameters go into the URL's
 * query, the request uses HttpURLConnection's default method, and the connection is closed in
 * every case.
 */
package com.valroto.android.foxlife.fsapp.core.WebDataService;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Pedidos HTTP sincrónicos de los servicios de datos del reproductor.
 */
public class ServiceHandler {

	public static final int GET = 1;

	/**
	 * Hace el pedido GET (con los parámetros en la URL) y devuelve el cuerpo de la respuesta, o null si falla.
	 */
	public static String makeServiceCall(String url, int method, List<NameValuePair> params) {
		HttpURLConnection connection = null;
		try {
			// null params leave the URL untouched, but an empty list still appends a lone '?' or
			// '&'.
			if (params != null) {
				StringBuilder query = new StringBuilder();
				for (NameValuePair param : params) {
					query.append(query.length() == 0 ? "" : "&")
							.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(param.getValue(), "UTF-8"));
				}
				// The query goes after '?' or, when the URL already has one, after '&'. For
				// example, "a?x=1" with name "q" and value "b c" becomes "a?x=1&q=b+c".
				url += (url.indexOf('?') == -1 ? "?" : "&") + query;
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Any status other than 200, other 2xx codes included, gives null.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("ServiceHandler", "HTTP " + connection.getResponseCode() + " from " + url);
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			// Reads in 4096-byte chunks until the end of the stream, then decodes all bytes at
			// once, so a UTF-8 character split across two chunks stays intact.
			while ((read = in.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// connection is still null when the URL fails before opening, for example with a
			// MalformedURLException, which is an IOException.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
