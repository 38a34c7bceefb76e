/*
 * Facebook connect prompt shown over a FoxlifeActivity: the connect button calls the activity's
 * ConnectToFacebook, while any other close reports userLogInCancelled through the overridden
 * dismiss.
 */
package com.valroto.android.foxlife.tablet.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.ui.activity.FoxlifeActivity;

public class FBConnectPopUp extends Dialog{
	/**
	 * Stays true unless the connect button is pressed; dismiss() reads it to decide whether to
	 * report a cancelled login.
	 */
	private boolean goback;
	private Context context;
	

	public FBConnectPopUp(Context context) {
		
		super(context,R.style.CustomDialogTheme);
		setContentView(R.layout.connect_facebook_pop_up);
		this.context = context;
		goback = true;
		findAndInitViews();
	}
	
	private void findAndInitViews(){
		TextView 		titleLabel 	= (TextView) 	findViewById(R.id.pop_log_in_title);
		TextView 		subTextLabel= (TextView) 	findViewById(R.id.log_in_text);
		TextView 		connectFb 	= (TextView) 	findViewById(R.id.facebook_btn);	
		ImageButton 	closeBtn	= (ImageButton) findViewById(R.id.pop_up_close_btn);
		titleLabel.setTypeface(FoxlifeApplication.getGothamBook());	
		subTextLabel.setTypeface(FoxlifeApplication.getGothamLight());
		connectFb.setTypeface(FoxlifeApplication.getGothamLight());
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FBConnectPopUp.this.dismiss();	
			}
		});
		connectFb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cleared before the dismiss() below, so connecting does not also report a
				// cancellation.
				goback = false;
				((FoxlifeActivity)context).ConnectToFacebook();
				FBConnectPopUp.this.dismiss();	
			}
		});
	}
	
	@Override
	public void dismiss() {
		if(goback) ((FoxlifeActivity)context).userLogInCancelled();
		super.dismiss();
	}
}
