/* Stand-in for Google Analytics v3 MapBuilder: only what sending an event needs. */
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The real MapBuilder keys these &ec, &ea, &el and &ev, and adds &t=event.
 */
public class MapBuilder {

	private final Map<String, String> hit = new LinkedHashMap<String, String>();

	private MapBuilder() {
	}

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		builder.hit.put("category", category);
		builder.hit.put("action", action);
		builder.hit.put("label", label);
		if (value != null)
			builder.hit.put("value", value.toString());
		return builder;
	}

	public Map<String, String> build() {
		return new LinkedHashMap<String, String>(hit);
	}
}
