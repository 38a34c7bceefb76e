/*
 * Holds one TV special as a Serializable bean and shows it as a HomeItem. The name is the title,
 * and the subtitle is always empty. The image is imageUrl or, when that is null, thumb. Opening it
 * hands the special to the FoxlifeActivity it is shown in.
 */
package com.nordazo.android.foxlife.core.domain;

import android.app.Activity;

import com.valroto.android.foxlife.phone.ui.activity.FoxlifeActivity;

import java.io.Serializable;

public class TvSpecial implements HomeItem, Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible changes; a new
	 * field reads back with its default value.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String category;
	private String thumb;
	private String imageUrl;
	private String imageBigUrl;
	private String synipsis;
	private String tuneIn;
	private String hostName;
	private String hashtag;
	private String description;
	private int showId;
	private int galleryId;
	private int programmingObjectId;
	private boolean recipesProgram;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageBigUrl() {
		return imageBigUrl;
	}

	public void setImageBigUrl(String imageBigUrl) {
		this.imageBigUrl = imageBigUrl;
	}

	public String getSynipsis() {
		return synipsis;
	}

	public void setSynipsis(String synipsis) {
		this.synipsis = synipsis;
	}

	public String getTuneIn() {
		return tuneIn;
	}

	public void setTuneIn(String tuneIn) {
		this.tuneIn = tuneIn;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getHashtag() {
		return hashtag;
	}

	public void setHashtag(String hashtag) {
		this.hashtag = hashtag;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getShowId() {
		return showId;
	}

	public void setShowId(int showId) {
		this.showId = showId;
	}

	public void setGalleryId(int galleryId) {
		this.galleryId = galleryId;
	}

	public int getProgrammingObjectId() {
		return programmingObjectId;
	}

	public void setProgrammingObjectId(int programmingObjectId) {
		this.programmingObjectId = programmingObjectId;
	}

	public boolean isRecipesProgram() {
		return recipesProgram;
	}

	public void setRecipesProgram(boolean recipesProgram) {
		this.recipesProgram = recipesProgram;
	}

	@Override
	public String getTitle() {
		// The title is the name as set, null until setName runs.
		return name;
	}

	@Override
	public String getSubtitle() {
		// Specials never show a subtitle, whatever their other fields hold.
		return "";
	}

	@Override
	public String getImage() {
		// The fallback applies only to null: an empty imageUrl is still returned as is, and when
		// both are null the result is null.
		return imageUrl != null ? imageUrl : thumb;
	}

	/**
	 * The activity must be a FoxlifeActivity; any other Activity makes the cast throw
	 * ClassCastException.
	 */
	@Override
	public void openDetail(Activity activity) {
		((FoxlifeActivity) activity).openSpecial(this);
	}
}
