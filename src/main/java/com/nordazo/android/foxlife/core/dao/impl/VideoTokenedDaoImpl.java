/*
 * Gets a video token and then a video URL from two JSON answers, each reduced to one text field by
 * value.
 */
package com.nordazo.android.foxlife.core.dao.impl;

import com.nordazo.android.foxlife.core.dao.VideoTokenedDao;

import org.json.JSONObject;

public class VideoTokenedDaoImpl extends FoxlifeDao<String> implements VideoTokenedDao {

	@Override
	public String getVideoToken() {
		return value(loadJson(url("video.token.url")), "token");
	}

	@Override
	public String getVideoUrl(String videoToken, String foxlifeContentId) {
		return value(loadJson(url("video.url.url", encode(videoToken), encode(foxlifeContentId))), "url");
	}

	private static String value(JSONObject answer, String name) {
		// A missing or empty field is an error: the answer's own "error" text is thrown if
		// present, otherwise "<name> not found", e.g. "token not found".
		if (answer.optString(name, "").length() == 0) {
			throw new RuntimeException(answer.optString("error", name + " not found"));
		}
		return answer.optString(name);
	}

}
