/*
 * Stand-in for Play services ads PublisherInterstitialAd: only what the app calls. No ad is ever had:
 * isLoaded() stays false, and each loadAd tells the listener onAdFailedToLoad on the main thread.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

public class PublisherInterstitialAd {

	/** The error code handed to onAdFailedToLoad: there was no ad to show. */
	private static final int NO_AD = 3;

	private String adUnitId;
	private AdListener adListener;

	public PublisherInterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Has no ad unit id check; the SDK throws when none is set.
	 */
	public void loadAd(PublisherAdRequest request) {
		Log.i("Ads", "no interstitial for " + adUnitId);
		final AdListener listener = adListener;
		if (listener != null)
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.onAdFailedToLoad(NO_AD);
				}
			});
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
