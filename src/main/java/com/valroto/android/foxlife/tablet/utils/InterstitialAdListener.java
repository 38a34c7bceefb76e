package com.valroto.android.foxlife.tablet.utils;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/** Listener of the interstitials that AdsManager loads: logs an ad that could not be had. */
public class InterstitialAdListener extends AdListener {

	@Override
	public void onAdFailedToLoad(int errorCode) {
		Log.i(AdsManager.LOG_TAG, "interstitial failed to load: " + errorCode);
	}
}
