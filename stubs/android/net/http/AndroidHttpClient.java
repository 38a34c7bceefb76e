/*
 * Stand-in for android.net.http.AndroidHttpClient, which Android 15 no longer has: only what the app calls,
 * handing on to Apache httpclient 4.5. It takes the JVM's proxy settings (http.proxyHost, http.proxyPort)
 * and leaves redirects to the caller, which follows the Location header itself. Plain http only: android-all
 * carries its own older org.apache.http.conn.ssl classes, which win at run time and break httpclient's
 * SSLConnectionSocketFactory, so the connections are made without it.
 */
package android.net.http;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

import java.io.IOException;

public final class AndroidHttpClient {

	private final CloseableHttpClient client;

	private AndroidHttpClient(CloseableHttpClient client) {
		this.client = client;
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		// Only http is registered, so https fails here, unlike the real class, which serves https
		// too.
		BasicHttpClientConnectionManager connections = new BasicHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory())
						.build());
		return new AndroidHttpClient(HttpClientBuilder.create()
				.setConnectionManager(connections)
				.useSystemProperties()
				.setUserAgent(userAgent)
				.disableRedirectHandling()
				.build());
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}

	public void close() {
		try {
			client.close();
		} catch (IOException e) {
			Log.w("AndroidHttpClient", e);
		}
	}
}
