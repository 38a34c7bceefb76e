/*
 * Screen telling the user a newer app version exists, with every label and button set in the app's
 * light typeface. Cancel closes the screen and Download shows a short toast. onStart and onStop
 * report when the screen is visible to Google Analytics through EasyTracker.
 */
package com.valroto.android.foxlife.tablet.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.google.analytics.tracking.android.EasyTracker;

public class UpgradeAppActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.new_app_available);
		findAndInitViews();
	}

	private void findAndInitViews(){
		// Calls FoxlifeApplication.cleanList before the views are set up, as VideosMainActivity
		// also does when it builds its views.
		FoxlifeApplication.cleanList();

		TextView lblDownloadUpgrade = (TextView)findViewById(R.id.labelDownloadUpgrade);
		TextView lblOldVersion = (TextView)findViewById(R.id.labelOldVersion);
		
		Button btnDownload = (Button)findViewById(R.id.btnDownload);
		Button btnCancel = (Button)findViewById(R.id.btnCancel);
		
		// All four views take the same typeface from FoxlifeApplication.
		lblDownloadUpgrade.setTypeface(FoxlifeApplication.getGothamLight());
		btnDownload.setTypeface(FoxlifeApplication.getGothamLight());
		btnCancel.setTypeface(FoxlifeApplication.getGothamLight());
		lblOldVersion.setTypeface(FoxlifeApplication.getGothamLight());
		
		btnCancel.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				finish();
			}
			
		});
		

		btnDownload.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				Toast.makeText(UpgradeAppActivity.this, "access market", Toast.LENGTH_SHORT).show();				
			}
			
		});
	}
	
	@Override
	public void onStart() { 
		super.onStart();
		// activityStart here is paired with activityStop in onStop, so each visible period is
		// reported once.
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}
}
