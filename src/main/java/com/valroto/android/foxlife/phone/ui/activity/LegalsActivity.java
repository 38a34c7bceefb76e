/*
 * Shows a legal text page in a WebView, taking both the URL and the header title from Intent
 * extras. The title is upper-cased and styled, and the close button finishes the activity. Links
 * followed inside the page load in the same WebView.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * Activity comun para ver las políticas de privacidad y los términos y
 * condiciones
 */
@SuppressLint("DefaultLocale")
public class LegalsActivity extends Activity {

	/**
	 * Intent extra keys that callers use to pass the page URL and the header title.
	 */
	protected static final String URL_TOLOAD = "url_to_load";
	protected static final String TITLE_TOSET = "title_to_set";

	protected WebView webView;

	protected String url;
	protected String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.legals_activity);

		url = getIntent().getStringExtra(URL_TOLOAD);
		title = getIntent().getStringExtra(TITLE_TOSET);

		findAndInitViews();

	}

	private void findAndInitViews() {
		FoxlifeApplication.cleanStack();

		webView = (WebView) findViewById(R.id.legals_webview);
		TextView legalsTitle = (TextView) findViewById(R.id.legals_title);
		ImageButton btnClose = (ImageButton) findViewById(R.id.btn_legals_close);

		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The title extra is required, since calling toUpperCase on a missing extra throws. It
		// uses the default locale, which the class-level DefaultLocale suppression accepts.
		legalsTitle.setText(title.toUpperCase());
		legalsTitle.setTypeface(FoxlifeApplication.getGothamLight());

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});

		webView.loadUrl(url);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reports this screen's visible period to analytics, paired with activityStop in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
