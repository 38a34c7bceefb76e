/*
 * Wraps a cached object with a timestamp set at creation; touch moves that timestamp to the
 * current time.
 */
package com.nordazo.android.commons.core.application.cache.impl.eviction;

import java.io.Serializable;
import java.sql.Timestamp;

public class CacheItem implements Serializable, Cloneable {

	public Timestamp timestamp;
	public Object item;
	
	public CacheItem(Object item) {
		super();
		this.timestamp = new Timestamp(System.currentTimeMillis());
		this.item = item;
	}
	
	public CacheItem touch() {
		// Changes the existing Timestamp in place and returns this item, so calls can be chained.
		this.timestamp.setTime(System.currentTimeMillis());
		return this;
	}
}
