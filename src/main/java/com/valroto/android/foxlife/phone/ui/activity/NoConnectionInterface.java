/*
 * Declares a single no-argument callback, onConnectionRetry, for implementing classes.
 */
package com.valroto.android.foxlife.phone.ui.activity;

public interface NoConnectionInterface {

	public void onConnectionRetry();

}
