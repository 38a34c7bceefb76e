package com.nordazo.android.foxlife.core.util.popup;

/** What to do when the user accepts an alert pop-up. */
public interface AlertDelegate {

	public void onOk();
}
