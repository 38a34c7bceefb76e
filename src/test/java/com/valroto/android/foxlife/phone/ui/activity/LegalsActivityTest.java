/*
 * Tests the two legal pages reached from the phone's side menu. Each pass taps one menu entry,
 * starts the screen from the intent that tap produced, and checks three things: the title, the URL
 * its WebView loaded, and that the page at that URL names the same title. It then checks that the
 * close button finishes the screen. The menu screen stays open across both passes, so the second
 * entry is tapped on the same menu.
 */
package com.valroto.android.foxlife.phone.ui.activity;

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

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The legal pages, opened from the side menu of a phone screen. */
@RunWith(RobolectricTestRunner.class)
public class LegalsActivityTest {

	@Test
	public void theMenuOpensEachLegalPageWithItsTitleAndTheCloseButtonClosesIt() throws Exception {
		StandIn.data();
		Screens.splash();
		Activity screen = FoxlifeActivityTest.openMenu();
		// The two arrays are parallel by index: the terms entry goes with the terms title, and the
		// privacy entry with the privacy title.
		int[] entries = { R.id.btn_legals, R.id.btn_policity };
		int[] titles = { R.string.terms_and_condition, R.string.privacy_policy };
		for (int i = 0; i < entries.length; i++) {
			screen.findViewById(entries[i]).performClick();
			Intent intent = Screens.nextIntent();
			// The intent is kept so its url_to_load extra can be compared with what the WebView
			// actually loaded.
			Activity legals = Screens.start(intent);
			String title = screen.getString(titles[i]);
			// The header shows the string resource upper-cased, so the expected text is
			// upper-cased the same way before comparing.
			assertEquals(title.toUpperCase(), ((TextView) legals.findViewById(R.id.legals_title)).getText().toString());
			String url = shadowOf((WebView) legals.findViewById(R.id.legals_webview)).getLastLoadedUrl();
			assertEquals(intent.getStringExtra("url_to_load"), url);
			// Reads the page behind the loaded URL and decodes it as UTF-8, so the check is on the
			// served document and not only on the address.
			try (InputStream page = new URL(url).openStream()) {
				assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains(title));
			}
			// Closing must finish the legal screen, which leaves the menu screen ready for the
			// next entry.
			legals.findViewById(R.id.btn_legals_close).performClick();
			assertTrue(legals.isFinishing());
		}
	}
}
