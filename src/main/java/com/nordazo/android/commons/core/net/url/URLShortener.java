/*
 * Contract for turning a long URL into a shorter one.
 */
package com.nordazo.android.commons.core.net.url;

public interface URLShortener {
	
	
	public String shorten(String anURL);


}
