package com.nordazo.android.commons.core;

import static org.junit.Assert.assertEquals;

import com.nordazo.android.commons.core.application.cache.impl.eviction.CacheItem;
import com.nordazo.android.commons.core.application.cache.impl.eviction.LRUStrategy;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class LRUStrategyTest {

	@Test
	public void killsTheLeastRecentlyTouchedKey() {
		// Item i is 1000 * (3 - i) ms old: "a" is 3000 ms old, "b" 2000 ms, "c" 1000 ms.
		Map<String, SoftReference<CacheItem>> cache = new HashMap<String, SoftReference<CacheItem>>();
		long now = System.currentTimeMillis();
		String[] keys = { "a", "b", "c" };
		for (int i = 0; i < keys.length; i++) {
			CacheItem item = new CacheItem(keys[i]);
			item.timestamp.setTime(now - 1000 * (3 - i));
			cache.put(keys[i], new SoftReference<CacheItem>(item));
		}
		// Touching "a" must make it the newest, so the eviction order becomes "b", then "c".
		cache.get("a").get().touch();

		// killVictim returns the evicted key and removes it from the map, so the map goes from 3
		// entries to 2.
		assertEquals("b", new LRUStrategy<String>().killVictim(cache));
		assertEquals(2, cache.size());
		assertEquals("c", new LRUStrategy<String>().killVictim(cache));
	}
}
