/*
 * Shows a themed dialog that offers a Facebook connection, with a close button and a connect
 * button. The context must be a FoxlifeActivity, because both handlers and dismiss() cast it. The
 * goback flag decides what a dismissal reports. Closing by any route other than connect tells the
 * activity the login was cancelled. Connect starts the Facebook connection and closes without that
 * report.
 */
package com.valroto.android.foxlife.phone.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.FoxlifeActivity;

public class FBConnectPopUp extends Dialog{
	
	private Context context;
	/**
	 * Starts true, so any dismissal counts as a cancel; only the connect handler sets it false.
	 */
	private boolean goback;
	
	public FBConnectPopUp(Context context) {
		super(context, R.style.CustomDialogTheme);
		setContentView(R.layout.connect_facebook_pop_up);
		this.context = context;
		goback = true;
		findAndInitViews();
	}

	private void findAndInitViews() {
		TextView titleLabel = (TextView) this.findViewById(R.id.pop_log_in_title);
		TextView subTextLabel = (TextView) this.findViewById(R.id.log_in_text);
		TextView connectFb = (TextView) this.findViewById(R.id.facebook_btn);
		ImageButton closeBtn = (ImageButton) this.findViewById(R.id.pop_up_close_btn);
		
		titleLabel.setTypeface(FoxlifeApplication.getGothamBook());
		subTextLabel.setTypeface(FoxlifeApplication.getGothamLight());
		connectFb.setTypeface(FoxlifeApplication.getGothamLight());
		
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				dismiss();
			}
		});
		
		connectFb.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Cleared before dismiss() below, so the overridden dismiss does not also report a
				// cancellation.
				goback = false;
				((FoxlifeActivity)context).ConnectToFacebook();
				dismiss();
			}
		});
		
	}

	@Override
	public void dismiss() {
		// Runs on every dismissal path, including the close button, so a cancel is reported unless
		// connect was pressed.
		if(goback)
		((FoxlifeActivity)context).userLogInCancelled();	
		super.dismiss();
	}

	
	
}
