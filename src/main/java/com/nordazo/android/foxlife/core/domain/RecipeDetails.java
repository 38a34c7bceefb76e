/*
 * Carries a recipe's full detail as a Serializable bean of plain fields with getters and setters.
 * The whole object, lists included, can go through Java serialization. That works only if
 * Component is Serializable too, since both component lists are written along with the strings.
 */
package com.nordazo.android.foxlife.core.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class RecipeDetails implements Serializable {

	/**
	 * A fixed serialVersionUID keeps already serialized copies readable after compatible changes
	 * such as adding a field, which then reads back with its default value.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * Unlike Recipe's int rating, this rating is a float, so it can hold fractions such as 3.5.
	 */
	private float rating;
	private String showName;
	private String authorsName;
	private String fullName;
	private String link;
	private String mainIngridient;
	private String category;
	private String videoId;
	private String releaseUrl;
	/**
	 * The counters default to 0 until set, so an unset count cannot be told apart from a real 0.
	 */
	private int portions;
	private int comments;
	private int likes;
	private int visits;
	private int votesAmount;
	/**
	 * The three lists are stored and returned as given, not copied, and stay null until their
	 * setters run.
	 */
	private ArrayList<String> images;
	private ArrayList<Component> components;
	private ArrayList<Component> preparations;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public String getAuthorsName() {
		return authorsName;
	}

	public void setAuthorsName(String authorsName) {
		this.authorsName = authorsName;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getMainIngridient() {
		return mainIngridient;
	}

	public void setMainIngridient(String mainIngridient) {
		this.mainIngridient = mainIngridient;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getReleaseUrl() {
		return releaseUrl;
	}

	public void setReleaseUrl(String releaseUrl) {
		this.releaseUrl = releaseUrl;
	}

	public int getPortions() {
		return portions;
	}

	public void setPortions(int portions) {
		this.portions = portions;
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public int getVisits() {
		return visits;
	}

	public void setVisits(int visits) {
		this.visits = visits;
	}

	public int getVotesAmount() {
		return votesAmount;
	}

	public void setVotesAmount(int votesAmount) {
		this.votesAmount = votesAmount;
	}

	public ArrayList<String> getImages() {
		return images;
	}

	public void setImages(ArrayList<String> images) {
		this.images = images;
	}

	public ArrayList<Component> getComponents() {
		return components;
	}

	public void setComponents(ArrayList<Component> components) {
		this.components = components;
	}

	public ArrayList<Component> getPreparations() {
		return preparations;
	}

	public void setPreparations(ArrayList<Component> preparations) {
		this.preparations = preparations;
	}
}
