/*
 * Plain holder for one program in the schedule and program lists, with times and dates kept as
 * text, unparsed. FoxlifeProgramDaoImpl fills only title, production id and feed from the programs
 * list; the feed can be handed to getProgramVideos, which takes any text starting with http as an
 * address.
 */
package com.nordazo.android.foxlife.core.domain;

public class FoxlifeProgram {

	private String title;
	private String airDate;
	private String currentEpisode;
	private String startTime;
	private String endTime;
	private String shortDescription;
	/**
	 * 0 when the programs list has no id_production, since optInt defaults to 0.
	 */
	private int productionId;
	private int productionType;
	private boolean hasRecipes;
	private boolean now;
	/**
	 * Empty text, not null, when the programs list gives no feed; getProgramVideos would then
	 * treat it as search words.
	 */
	private String feed;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAirDate() {
		return airDate;
	}

	public void setAirDate(String airDate) {
		this.airDate = airDate;
	}

	public String getCurrentEpisode() {
		return currentEpisode;
	}

	public void setCurrentEpisode(String currentEpisode) {
		this.currentEpisode = currentEpisode;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public int getProductionId() {
		return productionId;
	}

	public void setProductionId(int productionId) {
		this.productionId = productionId;
	}

	public int getProductionType() {
		return productionType;
	}

	public void setProductionType(int productionType) {
		this.productionType = productionType;
	}

	public void setHasRecipes(boolean hasRecipes) {
		this.hasRecipes = hasRecipes;
	}

	public boolean isNow() {
		return now;
	}

	public void setNow(boolean now) {
		this.now = now;
	}

	public String getFeed() {
		return feed;
	}

	public void setFeed(String feed) {
		this.feed = feed;
	}
}
