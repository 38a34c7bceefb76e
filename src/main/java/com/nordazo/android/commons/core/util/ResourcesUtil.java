package com.nordazo.android.commons.core.util;

import java.io.InputStream;

public final class ResourcesUtil {

	private ResourcesUtil() {
	}

	/**
	 * It opens a configuration file shipped in the class path.
	 * 
	 * @param uri - Name of the resource, e.g. "foxlife.properties".
	 * @return the stream of the resource, or null if there is none.
	 */
	public static InputStream getConfigStream(String uri) {
		return ResourcesUtil.class.getClassLoader().getResourceAsStream(uri);
	}
}
