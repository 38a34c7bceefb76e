/*
 * Robolectric test of the app's start from the launcher on a large landscape screen. The phone
 * splash must detect the tablet, lock landscape orientation and finish, then the tablet's splash
 * starts and opens the tablet's Home. Home's chef, recipe and special rows are compared with the
 * expectations built by helpers shared with the phone's StartTest. `cellTitles` reads the title of
 * each cell in one row.
 */
package com.valroto.android.foxlife.tablet.ui.activity;

import static com.nordazo.android.foxlife.core.service.StandIn.list;
import static com.valroto.android.foxlife.phone.ui.activity.StartTest.names;
import static com.valroto.android.foxlife.phone.ui.activity.StartTest.newestRecipes;
import static com.valroto.android.foxlife.phone.ui.activity.StartTest.specials;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordazo.android.foxlife.core.service.StandIn;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's start on a tablet (a large screen): the phone splash hands over to the tablet's. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-land")
public class StartTest {

	/** The titles of the cells in a row of the tablet's Home. */
	private static List<String> cellTitles(Activity home, int row) {
		// `row` is the id of the row's container; each child is one cell with a `cell_title` text
		// view.
		List<String> titles = new ArrayList<String>();
		ViewGroup cells = (ViewGroup) home.findViewById(row);
		for (int i = 0; i < cells.getChildCount(); i++) {
			titles.add(((TextView) cells.getChildAt(i).findViewById(R.id.cell_title)).getText().toString());
		}
		return titles;
	}

	@Test
	public void thePhoneSplashHandsOverToTheTabletSplashWhichOpensTheTabletHome() throws Exception {
		StandIn.data();

		// The launcher intent starts the phone's splash, as on a real device.
		Activity phoneSplash = Screens.start(Screens.launcher());
		assertEquals(com.valroto.android.foxlife.phone.ui.activity.SplashActivity.class, phoneSplash.getClass());
		assertTrue(FoxlifeApplication.getAppContext().isTablet());
		assertTrue(phoneSplash.isFinishing());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, phoneSplash.getRequestedOrientation());

		// `Screens.next` gives the started activities in order: the tablet's splash first, then
		// Home.
		assertEquals(SplashActivity.class, Screens.next().getClass());
		Activity home = Screens.next();
		assertEquals(HomeActivity.class, home.getClass());
		assertEquals(names(list("chefs"), "name"), cellTitles(home, R.id.viewHomeChefs));
		assertEquals(newestRecipes(), cellTitles(home, R.id.viewHomeRecipes));
		assertEquals(specials(), cellTitles(home, R.id.viewHomeSpecials));
		// With the landscape lock, the width the app records is larger than the height.
		assertTrue(FoxlifeApplication.getAppContext().getScreenWidth() > FoxlifeApplication.getAppContext().getScreenHeight());
	}
}
