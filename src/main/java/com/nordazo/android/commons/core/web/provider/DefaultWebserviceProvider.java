/*
 * Opens an HTTP connection to a URI and returns its response stream, with one timeout in
 * milliseconds for both connecting and reading; other exceptions are wrapped in
 * ErrorGetExternalResourceException.
 */
package com.nordazo.android.commons.core.web.provider;

import com.nordazo.android.commons.core.exception.ErrorGetExternalResourceException;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * It loads a resource over HTTP. A connection that times out is reported
 * with a ConnectTimeoutException as its cause.
 */
public class DefaultWebserviceProvider implements WebserviceProvider {

	@Override
	public InputStream loadResource(String uri) {
		// A timeout of 0 means no limit to HttpURLConnection, so this overload waits indefinitely.
		return loadResource(uri, 0);
	}

	@Override
	public InputStream loadResource(String uri, int timeout) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			try {
				connection.connect();
			} catch (SocketTimeoutException ex) {
				throw new ErrorGetExternalResourceException(new ConnectTimeoutException(ex.getMessage()));
			}
			// A read timeout here is a SocketTimeoutException that reaches the general catch, so
			// it is wrapped directly, without ConnectTimeoutException.
			return connection.getInputStream();
		} catch (ErrorGetExternalResourceException ex) {
			// Rethrown as is, so the timeout wrapper built above is not wrapped a second time by
			// the catch below.
			throw ex;
		} catch (Exception ex) {
			throw new ErrorGetExternalResourceException(ex);
		}
	}
}
