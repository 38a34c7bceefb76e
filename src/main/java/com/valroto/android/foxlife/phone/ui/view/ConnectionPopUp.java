/*
 * Shows a full-screen dialog whose retry button closes it and calls onConnectionRetry on the
 * context. The context must therefore implement NoConnectionInterface, or the cast fails.
 */
package com.valroto.android.foxlife.phone.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.ui.activity.NoConnectionInterface;

/**
 * Full-screen notice of no connection; its retry button hands back to the screen that opened it.
 */
public class ConnectionPopUp extends Dialog {

	private Context context;

	public ConnectionPopUp(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		setContentView(R.layout.no_connection_layout);
		this.context = context;
		findAndInitViews();
	}

	private void findAndInitViews() {
		View retryBtn = this.findViewById(R.id.retry_btn);

		retryBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Dismissing before the callback means the screen's retry logic runs with this
				// notice already closed.
				dismiss();
				((NoConnectionInterface) context).onConnectionRetry();
			}
		});
	}
}
