/*
 * Launches the app from a notification through both splashes. Before Home starts, an update link
 * is put into the kept home info, so Home shows the notification and hands over to
 * UpgradeAppActivity. A normal Home then checks where its chef, recipe and special cells lead.
 * assertOpens is also used by the other tablet tests to take and check the next started screen.
 */
package com.valroto.android.foxlife.tablet.ui.activity;

import static com.nordazo.android.foxlife.core.service.StandIn.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.nordazo.android.foxlife.core.domain.TvSpecial;
import com.nordazo.android.foxlife.core.service.StandIn;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.HomeTest;
import com.valroto.android.foxlife.phone.ui.activity.ShowNotificationActivity;
import com.valroto.android.foxlife.phone.ui.activity.StartTest;
import com.valroto.android.foxlife.tablet.Tablet;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The tablet's Home, started by the tablet's splash. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-land")
public class HomeActivityTest {

	/** The Intent of the next screen started, which must be of the given activity. */
	static Intent assertOpens(Class<?> screen) {
		Intent intent = Screens.nextIntent();
		// Only the class name of the intent's component is compared.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static boolean logged(String notificationId) {
		try (InputStream in = new URL(StandIn.BASE + "/notifications").openStream()) {
			// The id is searched with its quotes, so "n-1" would not match inside "n-10".
			return new String(in.readAllBytes(), "UTF-8").contains("\"" + notificationId + "\"");
		} catch (Exception e) {
			// Any read failure is rethrown unchecked, so logged declares no exceptions and fits
			// the lambda given to waitFor.
			throw new IllegalStateException(e);
		}
	}

	/** A cell of one of Home's strips. */
	private static ViewGroup cell(Activity home, int strip, int index) {
		// The strip's children are its cells, so index picks the index-th cell.
		return (ViewGroup) ((ViewGroup) home.findViewById(strip)).getChildAt(index);
	}

	@Test
	public void aNotificationShowsItsMessageAnUpdateOpensTheUpgradeScreenAndCellsOpenTheirScreens() throws Exception {
		StandIn.data();
		// a notification opens the app: its message goes through both splashes to Home, which has it shown and logged
		Screens.start(Screens.launcher().putExtra("notificationId", "n-tablet").putExtra("message", "¡Recetas nuevas!"));
		// Starts the tablet's splash; the next intent is Home's, which is kept and not yet
		// started.
		Screens.start(Screens.nextIntent());
		Intent homeIntent = Screens.nextIntent();
		// The link must be kept before Home starts, so Home sees the update.
		HomeTest.keepHomeInfo(FoxlifeApplication.getAppContext().getHomeInfo(), HomeTest.UPDATE_LINK); // an update of its own
		Activity updated = Screens.start(homeIntent);
		Intent notification = assertOpens(ShowNotificationActivity.class); // the last started is given first
		assertEquals("¡Recetas nuevas!", notification.getStringExtra("message"));
		// Polled until the notification's id shows up in the log.
		Screens.waitFor("the logged notification", () -> logged("n-tablet"));
		Activity upgrade = Screens.start(assertOpens(UpgradeAppActivity.class));
		// With an update, Home starts the upgrade screen and finishes itself.
		assertTrue(updated.isFinishing());
		upgrade.findViewById(R.id.btnDownload).performClick();
		// Download only shows a toast here and starts no screen.
		assertEquals("access market", ShadowToast.getTextOfLatestToast());
		assertNull(Screens.startedIntent(100));
		upgrade.findViewById(R.id.btnCancel).performClick();
		assertTrue(upgrade.isFinishing());

		// with no update the cells open the chef, the recipe (its details brought first) and the special
		Activity home = Tablet.home();
		JSONObject lucia = list("chefs").get(1);
		long count = list("recipes").stream().filter(r -> r.optInt("chef") == lucia.optInt("id")).count();
		// The subtitle counts all of that chef's recipes; with 5 it reads "5 recetas".
		assertEquals(count + " recetas", ((TextView) cell(home, R.id.viewHomeChefs, 1).findViewById(R.id.cell_subtitle)).getText().toString());
		cell(home, R.id.viewHomeChefs, 1).performClick();
		Intent chef = assertOpens(ChefDetailActivity.class);
		assertEquals(lucia.getString("name"), ((Chef) chef.getSerializableExtra("chef")).getName());
		// Home's cells pass returnHome true.
		assertTrue(chef.getBooleanExtra("returnHome", false));
		cell(home, R.id.viewHomeRecipes, 2).performClick();
		Intent recipe = assertOpens(RecipeDetailsActivity.class);
		// The third recipe cell holds the third newest recipe.
		assertEquals(StartTest.newestRecipes().get(2), ((RecipeDetails) recipe.getSerializableExtra("details")).getFullName());
		assertTrue(recipe.getBooleanExtra("returnHome", false));
		cell(home, R.id.viewHomeSpecials, 1).performClick();
		Intent special = assertOpens(SpecialDetailActivity.class);
		assertEquals(StartTest.specials().get(1), ((TvSpecial) special.getSerializableExtra("special")).getName());
		assertTrue(special.getBooleanExtra("returnHome", false));
	}
}
