/* Stand-in for Google Analytics v3 EasyTracker: only what the app calls. Nothing is sent; each call is a log line. */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class EasyTracker {

	private static final String TAG = "GAv3";
	private static EasyTracker instance;

	private EasyTracker() {
	}

	/**
	 * Ignores the context; the library reads its settings from it.
	 */
	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null)
			instance = new EasyTracker();
		return instance;
	}

	public void activityStart(Activity activity) {
		android.util.Log.i(TAG, "activityStart " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		android.util.Log.i(TAG, "activityStop " + activity.getClass().getSimpleName());
	}

	/** Sends a hit built by MapBuilder (e.g. an event). */
	public void send(Map<String, String> hit) {
		android.util.Log.i(TAG, "send " + hit);
	}
}
