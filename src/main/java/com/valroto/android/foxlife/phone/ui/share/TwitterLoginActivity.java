package com.valroto.android.foxlife.phone.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valroto.android.foxlife.R;

/**
 * Login de Twitter: abre auth_url y devuelve el oauth_verifier con resultCode 10 cuando Twitter vuelve a myapp://oauth.
 */
public class TwitterLoginActivity extends Activity {

	private static final String CALLBACK = "myapp://oauth";
	/**
	 * The caller must match this custom code, which differs from RESULT_OK (-1) and
	 * RESULT_CANCELED (0).
	 */
	private static final int RESULT_TWITTER_LOGGED = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_content_tweet);

		WebView webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the web view from trying to load the custom scheme itself;
				// other URLs return false and load normally.
				if (url.startsWith(CALLBACK)) {
					Intent data = new Intent();
					data.putExtra("oauth_verifier", Uri.parse(url).getQueryParameter("oauth_verifier"));
					setResult(RESULT_TWITTER_LOGGED, data);
					finish();
					return true;
				}
				return false;
			}
		});
		webView.loadUrl(getIntent().getStringExtra("auth_url"));
	}
}
