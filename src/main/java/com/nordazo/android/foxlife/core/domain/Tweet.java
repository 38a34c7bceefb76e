/*
 * Holds one tweet in public fields that callers set and read directly.
 */
package com.nordazo.android.foxlife.core.domain;

public class Tweet {

	public String id;
	public String name;
	public String screenName;
	public String hashTag;
	public String imageURL;
	public String tweet;
}
