/*
 * Holds one chef's profile and lets the chef appear as a HomeItem, with the name as title, the
 * recipe count as subtitle and the thumbnail as image. Show ids are added one at a time and kept
 * as text.
 */
package com.nordazo.android.foxlife.core.domain;

import android.app.Activity;

import com.valroto.android.foxlife.phone.ui.activity.FoxlifeActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class Chef implements HomeItem, Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String imageUrl;
	private String thumb;
	private String description;
	private int recipesAmount;
	/**
	 * Null until the first addShow, so getShows returns null for a chef with no shows; the
	 * returned list is the field itself, not a copy.
	 */
	private ArrayList<String> shows;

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

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getRecipesAmount() {
		return recipesAmount;
	}

	public void setRecipesAmount(int recipesAmount) {
		this.recipesAmount = recipesAmount;
	}

	public ArrayList<String> getShows() {
		return shows;
	}

	public void addShow(int showId) {
		if (shows == null) {
			shows = new ArrayList<String>();
		}
		// An id of 7 is stored as "7".
		shows.add(String.valueOf(showId));
	}

	@Override
	public String getTitle() {
		return name;
	}

	@Override
	public String getSubtitle() {
		// Spanish text, e.g. 12 recipes give "12 recetas"; the same word is used for a single
		// recipe.
		return recipesAmount + " recetas";
	}

	@Override
	public String getImage() {
		// The list image is the thumbnail, not imageUrl.
		return thumb;
	}

	@Override
	public void openDetail(Activity activity) {
		((FoxlifeActivity) activity).openChef(this);
	}
}
