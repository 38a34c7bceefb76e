/*
 * Base for data access objects that fetch a resource by URI through a WebserviceProvider and turn
 * it into a T with a Simple XML Serializer, or that deserialize a stream the caller already holds.
 * Configuration, provider and serializer are plain fields assigned through setters, so provider
 * and serializer must be set before any read. Every URI fetch goes through doRequest, where a
 * timeout of zero selects the provider's loadResource call without a timeout argument.
 */
package com.nordazo.android.commons.core.dao;

import com.nordazo.android.commons.core.application.core.Configuration;
import com.nordazo.android.commons.core.exception.ErrorGetExternalResourceException;
import com.nordazo.android.commons.core.web.provider.WebserviceProvider;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.conn.ConnectTimeoutException;
import org.simpleframework.xml.Serializer;

/**
 * Base class for data access objects that retrieve a resource
 * through a WebserviceProvider and deserialize it with a Serializer.
 *
 */
public abstract class AbstractDao<T> {

	protected Configuration configuration;
	protected WebserviceProvider provider;
	protected Serializer serializer;
	
	public AbstractDao() {
		super();
	}
	
	public void setSerializer(Serializer serializer) {
		this.serializer = serializer;
	}
	
	public Serializer getSerializer() {
		return serializer;
	}
	
	public Configuration getConfiguration() {
		return configuration;
	}

	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

	public WebserviceProvider getProvider() {
		return provider;
	}

	public void setProvider(WebserviceProvider provider) {
		this.provider = provider;
	}

	public T read(Class<T> classObject, String uri) {
		return read(classObject, uri, 0);
	}

	public T read(Class<T> classObject, InputStream stream) {
		return read(classObject, stream, 0);
	}
	
	/**
	 * The fetched stream is closed in the finally block whether deserialization succeeded or
	 * failed; a failure to close surfaces as a RuntimeException.
	 */
	public T read(Class<T> classObject, String uri, int timeout) {
		InputStream is = null;
		try {
			is = doRequest(uri, timeout);
			// Passing false turns off strict mode, so elements in the document that have no
			// matching member are ignored.
			return serializer.read(classObject, is, false);
		} catch (ErrorGetExternalResourceException ex) {
			// A connect timeout is rethrown as a RuntimeException that carries only the message;
			// any other ErrorGetExternalResourceException propagates unchanged.
			if(ex.getCause() instanceof ConnectTimeoutException) {
				throw new RuntimeException(ex.getMessage());
			} else {
				throw ex;
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			if(is != null) {
				try {
					is.close();
				} catch (IOException e) {
					throw new RuntimeException(e.getMessage());
				}
			}
		}
	}

	/**
	 * This method leaves the stream open, so the caller that supplied it must close it.
	 */
	public T read(Class<T> classObject, InputStream stream, int timeout) {
		try {
			return serializer.read(classObject, stream, false);
		} catch (ErrorGetExternalResourceException ex) {
			if(ex.getCause() instanceof ConnectTimeoutException) {
				throw new RuntimeException(ex.getMessage());
			} else {
				throw ex;
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * It is a helper to obtain the InputStream according to some Uri.
	 * @param uri
	 * @return
	 */
	protected InputStream getExternalResource(String uri) {
		return getExternalResource(uri, 0);
	}
	
	protected InputStream getExternalResource(String uri, int timeout) {
		try {
			return doRequest(uri, timeout);
		} catch (ErrorGetExternalResourceException ex) {
			if(ex.getCause() instanceof ConnectTimeoutException) {
				throw new RuntimeException(ex.getMessage());
			} else {
				throw ex;
			}
		}
	}
	
	private InputStream doRequest(String uri, int timeout) {
		return timeout == 0 ? provider.loadResource(uri) : provider.loadResource(uri, timeout);
	}

}
