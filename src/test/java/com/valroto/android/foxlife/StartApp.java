package com.valroto.android.foxlife;

import android.app.Activity;
import android.content.Intent;

import com.nordazo.android.foxlife.core.service.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a user does, in Robolectric: the stand-in of the channel's servers (stubs/standin), then the
 * manifest's launcher activity, then each screen the app opens until it opens no other, printing each screen
 * reached with its texts. On a tablet (a large landscape screen) with -Dtablet=true:
 *
 * mvn -q test -Dtest=StartApp [-Dtablet=true]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		if (Boolean.getBoolean("tablet")) {
			// Set before any screen starts, so the large-land resources are the ones chosen.
			RuntimeEnvironment.setQualifiers("+large-land");
		}
		// The data goes in before the launcher starts, so the first service calls find it.
		StandIn.data();
		Activity screen = Screens.start(Screens.launcher());
		print(screen);
		// Stops once 5 s pass with no new Intent; each Intent is started once.
		for (Intent next = Screens.startedIntent(5000); next != null; next = Screens.startedIntent(5000)) {
			screen = Screens.start(next);
			print(screen);
		}
	}

	private static void print(Activity screen) {
		// A screen that finishes, as a splash does after opening the next, is marked so.
		System.out.println("> " + screen.getClass().getName() + (screen.isFinishing() ? " (finishes)" : ""));
		for (String text : Screens.texts(screen)) {
			System.out.println("    " + text);
		}
	}
}
