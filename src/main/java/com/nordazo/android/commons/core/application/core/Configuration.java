package com.nordazo.android.commons.core.application.core;

import com.nordazo.android.commons.core.util.ResourcesUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * This class is responsible for loading a property file and returning its
 * properties. It also handles loading errors.
 * 
 *
 */
public class Configuration {

	private static final String DEFAULT_VALUE = "";
	private static final String DEFAULT_PROPERTIES = "";
	private Properties properties;

	/**
	 * Loads the configuration from DEFAULT_PROPERTIES.
	 */
	public Configuration() {
		this(DEFAULT_PROPERTIES);
	}

	/**
	 * Constructor's class
	 * 
	 * @param uri
	 */
	public Configuration(String uri) {
		this(ResourcesUtil.getConfigStream(uri));
	}
	
	public Configuration(InputStream inputStream) {
		this.properties = loadConfig(inputStream);
	}

	/**
	 * It loads a property file.
	 * 
	 * @param inputStream - Stream of the property file.
	 * @return the loaded properties
	 */
	private Properties loadConfig(InputStream inputStream) {
		// The stream is always closed, even when loading fails. Any load error, including a null
		// stream, surfaces as a RuntimeException.
		try {
			Properties properties = new Properties();
			properties.load(inputStream);
			return properties;
		} catch (Exception ex) {
			throw new RuntimeException("Property file could not be loaded", ex);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ex) {
				}
			}
		}
	}

	/**
	 * It overrides the existing properties.
	 * 
	 * @param uri - Uri of the property file.
	 */
	public void loadConfig(String uri) {
		// Keys in the new file replace existing values, and keys absent from it are kept. If the
		// file fails to load, no existing key is changed.
		Properties newProperties = loadConfig(ResourcesUtil.getConfigStream(uri));
		for (Object key : newProperties.keySet()) {
			Object value = newProperties.get(key);
			this.properties.put(key, value);
		}
	}

	/**
	 * It returns the value of a key in the property file.
	 * 
	 * @param key - Key of the property.
	 * @return It returns the value of the given key
	 */
	public String getValue(String key) {
		// A missing key yields DEFAULT_VALUE instead of null.
		return properties.getProperty(key, DEFAULT_VALUE);
	}
}
