/*
 * Asks the ConnectivityManager for the active network and reports online only when one exists and
 * is connected; no active network gives false.
 */
package com.nordazo.android.commons.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

	private NetworkUtils() {
	}

	/**
	 * It tells whether the device has a connected network.
	 */
	public static boolean isOnline(Context aContext) {
		ConnectivityManager manager = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
