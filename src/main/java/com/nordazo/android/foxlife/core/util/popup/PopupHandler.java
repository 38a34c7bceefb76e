/*
 * Builds the app's two fixed dialogs from one shared instance. Both are non-cancelable, so back or
 * an outside tap does not close them. Every answer goes through a button, whose click is passed on
 * to the delegate given.
 */
package com.nordazo.android.foxlife.core.util.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.nordazo.android.foxlife.R;

/** The app's plain pop-ups: an alert with one button and the no-connection pop-up. */
public class PopupHandler {

	/**
	 * Created when the class loads; the private constructor keeps it the only instance.
	 */
	private static PopupHandler instance = new PopupHandler();

	private PopupHandler() {
	}

	public static PopupHandler getInstance() {
		return instance;
	}

	/**
	 * Returns the dialog without showing it, so the caller must call show(). The delegate must not
	 * be null, since the button calls it without a check.
	 */
	public AlertDialog showAlertPopUp(String message, Activity activity, final AlertDelegate delegate) {
		return new AlertDialog.Builder(activity)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
					// AlertDialog closes itself after a button's listener runs, so onOk need not
					// dismiss it.
					public void onClick(DialogInterface dialog, int which) {
						delegate.onOk();
					}
				})
				.create();
	}

	/**
	 * Unlike showAlertPopUp, this one shows itself and returns nothing. The delegate must not be
	 * null, since both buttons call it without a check.
	 */
	public void showConnectionPopUp(Activity activity, final ConnectDelegate delegate) {
		new AlertDialog.Builder(activity)
				.setMessage(R.string.no_internet_conection)
				.setCancelable(false)
				.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						delegate.onRetry();
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						delegate.onCancel();
					}
				})
				.show();
	}
}
