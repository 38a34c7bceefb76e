/*
 * An episode's title, description and airings, each airing a pair of start and end text kept in
 * the order addBroadcast is called. The list is created on the first addBroadcast, so
 * getStringBroadcasts gives null for an episode with no airings.
 */
package com.nordazo.android.foxlife.core.domain;

import android.util.Pair;

import java.util.ArrayList;

public class FoxlifeEpisode {

	private String title;
	private String description;
	private ArrayList<Pair<String, String>> stringBroadcasts;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<Pair<String, String>> getStringBroadcasts() {
		return stringBroadcasts;
	}

	public void addBroadcast(String start, String end) {
		if (stringBroadcasts == null) {
			stringBroadcasts = new ArrayList<Pair<String, String>>();
		}
		stringBroadcasts.add(new Pair<String, String>(start, end));
	}
}
