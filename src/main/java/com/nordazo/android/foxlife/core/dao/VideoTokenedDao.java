/*
 * Gets a video token, then the video URL for a content id with that token.
 */
package com.nordazo.android.foxlife.core.dao;

public interface VideoTokenedDao {

	public String getVideoToken();

	public String getVideoUrl(String videoToken, String foxlifeContentId);
}
