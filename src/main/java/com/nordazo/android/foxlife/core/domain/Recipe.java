/*
 * Holds one recipe's list data in plain fields with getters and setters, and presents it as a
 * HomeItem. The title comes from name, the subtitle from showName and the image from imageUrl.
 * Opening it hands the recipe to the SearchActivity it is shown in.
 */
package com.nordazo.android.foxlife.core.domain;

import android.app.Activity;

import com.valroto.android.foxlife.phone.ui.activity.SearchActivity;

/** A recipe in a list; openDetail hands it to the search, which fetches and opens its details. */
public class Recipe implements HomeItem {

	/**
	 * The int fields stay 0 until their setters run, so an unset counter reads the same as a real
	 * 0.
	 */
	private int idRecipe;
	private String name;
	private String imageUrl;
	private String category;
	private String showName;
	private String authorName;
	private int authorId;
	private int rating;
	private int votes;
	private int comments;
	private int visits;
	private int shares;

	public int getIdRecipe() {
		return idRecipe;
	}

	public void setIdRecipe(int idRecipe) {
		this.idRecipe = idRecipe;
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

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public void setAuthorId(int authorId) {
		this.authorId = authorId;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setVotes(int votes) {
		this.votes = votes;
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public int getVisits() {
		return visits;
	}

	public void setVisits(int visits) {
		this.visits = visits;
	}

	public int getShares() {
		return shares;
	}

	public void setShares(int shares) {
		this.shares = shares;
	}

	@Override
	public String getTitle() {
		// The title is the name itself, so it is null until setName has been called.
		return name;
	}

	@Override
	public String getSubtitle() {
		// A recipe with no show name gets an empty subtitle, never null.
		return showName == null ? "" : showName;
	}

	@Override
	public String getImage() {
		return imageUrl;
	}

	/**
	 * The activity must be a SearchActivity; any other Activity makes the cast throw
	 * ClassCastException.
	 */
	@Override
	public void openDetail(Activity activity) {
		((SearchActivity) activity).openRecipe(this);
	}
}
