/*
 * Robolectric test of the tablet's splash when offline. The no-connection pop-up offers retry and
 * cancel: a retry while still offline shows a new pop-up and starts nothing, a retry once online
 * starts Home and finishes the splash, and cancel closes the pop-up and finishes the splash
 * without starting anything. `tap` acts on whichever pop-up is shown last.
 */
package com.valroto.android.foxlife.tablet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.nordazo.android.foxlife.core.service.StandIn;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The tablet's splash, started as the phone's splash starts it (no extras). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-land")
public class SplashActivityTest {

	/** Taps a button of the pop-up shown last, and gives the pop-up. */
	private static AlertDialog tap(int button) {
		// The latest dialog must be an AlertDialog, or the cast fails the test.
		AlertDialog popUp = (AlertDialog) Screens.dialog();
		popUp.getButton(button).performClick();
		// The idle pass runs the work the button's click posts before the caller checks the
		// outcome.
		Screens.idle();
		return popUp;
	}

	@Test
	public void offlineTheConnectionPopUpRetriesUntilOnlineAndCancelCloses() throws Exception {
		// Loads the served data, since this test starts without `Tablet.splash`.
		StandIn.data();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
		Screens.online(false);
		Activity splash = Screens.start(intent);
		assertTrue(Screens.texts(Screens.dialog()).contains(splash.getString(R.string.no_internet_conection)));
		AlertDialog first = tap(AlertDialog.BUTTON_POSITIVE);
		// An offline retry replaces the pop-up with a new one instead of reusing the first.
		assertTrue(Screens.dialog() != first && Screens.dialog().isShowing());
		// No activity is started within the wait of 300.
		assertNull(Screens.startedIntent(300));

		Screens.online(true);
		tap(AlertDialog.BUTTON_POSITIVE);
		assertEquals(HomeActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Screens.online(false);
		// A fresh start with the same intent, this time left through the cancel button.
		splash = Screens.start(intent);
		assertFalse(tap(AlertDialog.BUTTON_NEGATIVE).isShowing());
		assertTrue(splash.isFinishing());
		assertNull(Screens.startedIntent(300));
	}
}
