package com.nordazo.android.commons.core.application.cache.impl.eviction;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.Set;

/**
 * Goal: The goal of this strategy is to keep in memory the most 
 * required objects regarding to the time when those objects
 * were (1) created or (2) last touched.
 * 
 * Hypothesis: Frequently accessed elements are best kept in cache.
 *
 */
public class LRUStrategy<T> {

	public LRUStrategy() {}
	
	/**
	 * Removes and returns the key whose item has the oldest timestamp. Returns null when the map
	 * is empty or every soft reference has been cleared.
	 */
	public T killVictim(Map<T, SoftReference<CacheItem>> cache) {
		T victim = null;
		long previousTimestamp = Long.MAX_VALUE;
		Set<T> keys = cache.keySet();
		for(T key : keys) {
			SoftReference<CacheItem> reference = cache.get(key);
			CacheItem item = reference.get();
			// Entries whose soft reference was cleared are skipped and are never chosen as
			// victims.
			if(item != null) {
				long currentTimestamp = item.timestamp.getTime();
				if(previousTimestamp > currentTimestamp) {
					previousTimestamp = currentTimestamp;
					victim = key;
				}
			}
		}
		if(victim != null) { 
			cache.remove(victim);
		}
		return victim;
	}
}
