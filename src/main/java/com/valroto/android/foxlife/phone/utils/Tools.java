/*
 * Stores whether a video is playing as the boolean "playing" in the private "video_status"
 * preferences, writing synchronously with commit.
 */
package com.valroto.android.foxlife.phone.utils;

import android.content.Context;

/**
 * Estado del video que se esta mostrando.
 */
public class Tools {

	private static final String PREFERENCES = "video_status";

	public static void setStatusVideo(Context context, boolean playing) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean("playing", playing).commit();
	}
}
