/*
 * A titled image gallery with a default image and the list of image addresses. setUrls stores the
 * given list and getUrls returns that same list, so changes to it show through.
 */
package com.nordazo.android.foxlife.core.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class Gallery implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String defaultImage;
	private ArrayList<String> urls;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDefaultImage() {
		return defaultImage;
	}

	public void setDefaultImage(String defaultImage) {
		this.defaultImage = defaultImage;
	}

	public ArrayList<String> getUrls() {
		return urls;
	}

	public void setUrls(ArrayList<String> urls) {
		this.urls = urls;
	}
}
