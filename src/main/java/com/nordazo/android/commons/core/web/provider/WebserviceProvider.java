package com.nordazo.android.commons.core.web.provider;

import java.io.InputStream;

/**
 * It provides the content of an external resource, such as a web service's answer.
 * A failure is thrown as ErrorGetExternalResourceException.
 */
public interface WebserviceProvider {

	public InputStream loadResource(String uri);

	public InputStream loadResource(String uri, int timeout);
}
