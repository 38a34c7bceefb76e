package com.nordazo.android.foxlife.core.util.popup;

/** What to do when the user answers the no-connection pop-up. */
public interface ConnectDelegate {

	public void onRetry();

	public void onCancel();
}
