/*
 * Shows a web page inside the app under a title bar. onCreate reads the URL and title from the
 * starting intent under the URL_TOLOAD and TITLE_TOSET keys, then findAndInitViews sets the title,
 * wires the close button to finish, and loads the URL into a WebView. The WebView's client keeps
 * followed links in the same view.
 */
package com.valroto.android.foxlife.tablet.ui.activity;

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
 *	Activity utilizada para mostrar el contenido de las url
 */
public class LegalsActivity extends Activity {

	protected String url;		//Url que se debe cargar
	protected String title;		//Titulo que debe tener la actividad
	
	/**
	 * Intent extra keys that callers must use when starting this activity.
	 */
	protected static final String URL_TOLOAD = "url_to_load";
	protected static final String TITLE_TOSET = "title_to_set";
	
	protected WebView webView;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.legals_activity);
		
		// Both extras are read before findAndInitViews because that method uses them; the title
		// must be present, since it is upper-cased directly.
		url = getIntent().getStringExtra(URL_TOLOAD);
		title = getIntent().getStringExtra(TITLE_TOSET);
		
		findAndInitViews();
	}

	
	
	/**
	 * Inicializa las vistas
	 */
	private void findAndInitViews() {
		webView = (WebView)findViewById(R.id.legals_webview);
		TextView legalsTitle = (TextView)findViewById(R.id.legals_title);
		ImageButton btnClose = (ImageButton)findViewById(R.id.btn_legals_close);
		
		btnClose.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LegalsActivity.this.finish();
			}
		});
		
		legalsTitle.setText(title.toUpperCase());
		legalsTitle.setTypeface(FoxlifeApplication.getGothamLight());
		
		//Esto es necesario para evitar que se utilice el explorador por defecto
	    webView.setWebViewClient(new WebViewClient(){   
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url){  
	            view.loadUrl(url);  
	            return true;  
	        }
	    });
	        
	    webView.loadUrl(url);
	}

		
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	
	
}
