/*
 * Shows the "message" string extra of the launching intent in an alert dialog and closes the
 * activity once that dialog goes away.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.valroto.android.foxlife.R;

/**
 * Muestra el mensaje de una notificacion recibida.
 */
public class ShowNotificationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new AlertDialog.Builder(this)
				.setTitle(R.string.nueva_notificacion)
				.setMessage(getIntent().getStringExtra("message"))
				.setPositiveButton(R.string.accept, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					// Any dismissal of the dialog ends the activity, so the blank activity does
					// not stay behind it.
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				})
				.show();
	}
}
