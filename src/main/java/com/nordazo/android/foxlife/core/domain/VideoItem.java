/*
 * Holds one video as a Serializable bean in which every field, id and length included, is a String
 * kept exactly as given.
 */
package com.nordazo.android.foxlife.core.domain;

import java.io.Serializable;

public class VideoItem implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String showName;
	private String link;
	/**
	 * The length is text, not a number of seconds, and nothing here parses it.
	 */
	private String length;
	private String releaseUrl;
	/**
	 * thumbUrl and bigThumbUrl are separate, and neither falls back to the other.
	 */
	private String thumbUrl;
	private String bigThumbUrl;
	private String showDescription;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getReleaseUrl() {
		return releaseUrl;
	}

	public void setReleaseUrl(String releaseUrl) {
		this.releaseUrl = releaseUrl;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getBigThumbUrl() {
		return bigThumbUrl;
	}

	public void setBigThumbUrl(String bigThumbUrl) {
		this.bigThumbUrl = bigThumbUrl;
	}

	public String getShowDescription() {
		return showDescription;
	}

	public void setShowDescription(String showDescription) {
		this.showDescription = showDescription;
	}
}
