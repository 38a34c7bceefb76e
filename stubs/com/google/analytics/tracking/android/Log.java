/* Stand-in for Google Analytics v3 Log: only what the app calls; writes to android.util.Log. */
package com.google.analytics.tracking.android;

public class Log {

	private Log() {
	}

	public static void i(String message) {
		android.util.Log.i("GAv3", message);
	}
}
