package com.nordazo.android.commons.core;

import static org.junit.Assert.assertEquals;

import com.nordazo.android.commons.core.application.core.Configuration;

import org.junit.Test;

public class ConfigurationTest {

	@Test
	public void loadsOverridesAndReadsMissingKeysAsEmpty() {
		Configuration configuration = new Configuration("commons-test.properties");
		assertEquals("http://127.0.0.1/first", configuration.getValue("service.url"));

		// The second file is loaded over the first. Keys it defines replace earlier values, and
		// service.name keeps its first value. An unknown key reads as "".
		configuration.loadConfig("commons-override.properties");
		assertEquals("http://127.0.0.1/second", configuration.getValue("service.url"));
		assertEquals("first", configuration.getValue("service.name"));
		assertEquals("", configuration.getValue("no.such.key"));
	}
}
