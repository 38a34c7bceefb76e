/* Stand-in for Play services ads AdListener: only what the app calls. */
package com.google.android.gms.ads;

public abstract class AdListener {

	/** Called when an ad could not be had; with this stand-in, after every load. */
	public void onAdFailedToLoad(int errorCode) {
	}
}
