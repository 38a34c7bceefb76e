/*
 * Shortens a URL by posting it as a form field to a public shortening endpoint and reading the
 * "short_url" field from the JSON reply. Each call builds its own HTTP client, routes it through
 * the JVM's default proxy selector and shuts it down afterwards. Any failure in the request, the
 * read or the JSON parse yields null instead of an exception.
 */
package com.nordazo.android.commons.core.net.url;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ProxySelector;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.json.JSONObject;

public final class GoogleURLShortener implements URLShortener {

	private static final String GOOGLE_URL = "http://goo.gl/api/shorten";

	@Override
	public String shorten(String anURL) {

		BufferedReader bufferedreader;
		StringBuffer shortURL;
		try {
			HttpPost httppost = new HttpPost(GOOGLE_URL);
			httppost.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			StringBuffer jsonRq = new StringBuffer();
			jsonRq.append("{'longUrl': '");
			jsonRq.append(anURL);
			jsonRq.append("'}");

			httppost.setEntity(new StringEntity("url=" + URLEncoder.encode(anURL, "UTF-8")));

			DefaultHttpClient httpclient = new DefaultHttpClient();
			// as Android's own client, through the JVM's proxy setting
			httpclient.setRoutePlanner(new ProxySelectorRoutePlanner(httpclient.getConnectionManager().getSchemeRegistry(),
					ProxySelector.getDefault()));
			HttpResponse response = httpclient.execute(httppost);

			HttpEntity entity = response.getEntity();
			InputStream instream = entity.getContent();
			bufferedreader = new BufferedReader(new InputStreamReader(instream));
			shortURL = new StringBuffer();

			// Stays null if reading or parsing fails, because the inner catch swallows the error.
			String urlShortened = null;
			
			try 
			{
				String line;
				while ((line = bufferedreader.readLine()) != null) 
				{
					shortURL.append(line);
				}

				JSONObject json = new JSONObject(shortURL.toString());
				urlShortened = json.getString("short_url");

			} 
			catch (Exception e) 
			{

			}
			finally
			{
				// Runs whether parsing succeeded or not, releasing the response stream and the
				// client's connections.
				bufferedreader.close();
				httpclient.getConnectionManager().shutdown();
			}

			return urlShortened;

		} catch (Exception exception) {

			return null;
		}
	}

}
