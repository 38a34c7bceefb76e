/*
 * Opens VideosMainActivity's menu and, from it, each legal page. For each page it checks the URL
 * the WebView loads, that the page served there holds the title, and that the upper-case title
 * label is shown, then closes the page. The opens helper needs the menu to be open already.
 */
package com.valroto.android.foxlife.tablet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.nordazo.android.foxlife.core.service.StandIn;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.tablet.Tablet;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The legal pages on the tablet, opened from the menu of a screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-land")
public class LegalsActivityTest {

	/** Opens a legal page from the menu, checks its page and title, and closes it. */
	private static void opens(Activity screen, int entry, String path, int title) throws Exception {
		screen.findViewById(entry).performClick();
		Intent intent = Screens.nextIntent();
		assertEquals(LegalsActivity.class.getName(), intent.getComponent().getClassName());
		Activity legals = Screens.start(intent);
		// The shadow records the last URL given to the WebView.
		String url = shadowOf((WebView) legals.findViewById(R.id.legals_webview)).getLastLoadedUrl();
		assertEquals(StandIn.BASE + path, url);
		// The page is fetched from that URL to confirm it contains the title text.
		try (InputStream page = new URL(url).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains(screen.getString(title)));
		}
		// The label shows the title upper-cased in the default locale.
		assertEquals(screen.getString(title).toUpperCase(), ((TextView) legals.findViewById(R.id.legals_title)).getText().toString());
		legals.findViewById(R.id.btn_legals_close).performClick();
		assertTrue(legals.isFinishing());
	}

	@Test
	public void theTermsAndThePrivacyPolicyOpenWithTheirPageAndTitle() throws Exception {
		Tablet.splash();
		Activity screen = Tablet.open(VideosMainActivity.class);
		// The menu is opened once, and both entries are tapped from it.
		screen.findViewById(R.id.buttonMenu).performClick();
		opens(screen, R.id.btn_legals, "/legals/terms", R.string.terms_and_condition);
		opens(screen, R.id.btn_policity, "/legals/privacy", R.string.privacy_policy);
	}
}
