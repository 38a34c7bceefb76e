/*
 * Runs the phone app from its launcher intent through SplashActivity to HomeActivity, and checks
 * what the splash loads into FoxlifeApplication and what Home's three grids show. The static
 * helpers build each expected list from StandIn.list records, and each test calls StandIn.data()
 * before any of them. A second test starts offline and retries through the connection pop-up. A
 * third restarts the app three times around BillingService purchases and clears them in a finally.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import static com.nordazo.android.foxlife.core.service.StandIn.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nordazo.android.foxlife.core.domain.TvSpecial;
import com.nordazo.android.foxlife.core.service.StandIn;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.view.ConnectionPopUp;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.billing.BillingService;

/** The app's start on a phone: the manifest's launcher, the phone splash, then Home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The titles that the cells of a Home grid show. */
	static List<String> cellTitles(GridView grid) {
		// Each cell is built fresh with getView and no recycled view, and a cell whose title is
		// not VISIBLE adds nothing, so the list can be shorter than the adapter's count.
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView title = (TextView) adapter.getView(i, null, grid).findViewById(R.id.cell_title);
			if (title.getVisibility() == View.VISIBLE) {
				titles.add(title.getText().toString());
			}
		}
		return titles;
	}

	public static List<String> names(List<JSONObject> objects, String field) {
		return objects.stream().map(o -> o.optString(field)).collect(Collectors.toList());
	}

	/** The recipes Home shows: the six newest. */
	public static List<String> newestRecipes() throws Exception {
		// Newest first: the comparator orders by the "published" text, then by id, and reversed()
		// turns both around. So two recipes published on the same day with ids 4 and 9 list 9
		// first, and only the first six are kept.
		return names(list("recipes").stream().sorted(Comparator.comparing((JSONObject r) -> r.optString("published"))
				.thenComparingInt(r -> r.optInt("id")).reversed()).limit(6).collect(Collectors.toList()), "title");
	}

	public static List<String> specials() throws Exception {
		return names(list("shows").stream().filter(s -> s.optBoolean("special")).collect(Collectors.toList()), "name");
	}

	@Test
	public void theSplashLoadsTheShowsHomeInfoAndVideoTokenThenOpensHomeWithTheServersData() throws Exception {
		StandIn.data();

		Activity splash = Screens.start(Screens.launcher());
		assertEquals(SplashActivity.class, splash.getClass());
		Activity home = Screens.next();
		assertEquals(HomeActivity.class, home.getClass());

		FoxlifeApplication app = FoxlifeApplication.getAppContext();
		// Both sides keep their order, so the app's shows must come in the data's order, not
		// merely hold the same names.
		assertEquals(names(list("shows"), "name"), app.getShows().stream().map(TvSpecial::getName).collect(Collectors.toList()));
		assertEquals(names(list("chefs"), "name"), app.getHomeInfo().getChefList().stream().map(c -> c.getName()).collect(Collectors.toList()));
		// The token is seen only through the "Splash" log tag, so the test polls that tag's
		// messages.
		Screens.waitFor("the video token", () -> ShadowLog.getLogsForTag("Splash").stream().anyMatch(l -> l.msg.equals("video token received")));
		View splashScreen = splash.findViewById(R.id.viewSplashBg);
		assertTrue(app.getScreenWidth() > 0);
		// The stored screen size must equal the splash background's laid-out size, and the width
		// must be above zero so that two unset sizes cannot pass as equal.
		assertEquals(splashScreen.getWidth(), app.getScreenWidth());
		assertEquals(splashScreen.getHeight(), app.getScreenHeight());

		ViewFlipper sections = (ViewFlipper) home.findViewById(R.id.homeSectionsFlipper);
		assertEquals(names(list("chefs"), "name"), cellTitles((GridView) sections.getChildAt(0)));
		List<String> recipes = new ArrayList<String>(newestRecipes());
		// With 20 recipes in the data, this last cell reads "20 recetas".
		recipes.add(list("recipes").size() + " recetas"); // the "more" cell
		assertEquals(recipes, cellTitles((GridView) sections.getChildAt(1)));
		assertEquals(specials(), cellTitles((GridView) sections.getChildAt(2)));
		// the chefs' section is the one shown, with each chef's recipe count
		JSONObject chef = list("chefs").get(0);
		long count = list("recipes").stream().filter(r -> r.optInt("chef") == chef.optInt("id")).count();
		assertTrue(Screens.texts(sections).containsAll(List.of(chef.getString("name"), count + " recetas")));
	}

	@Test
	public void offlineTheConnectionPopUpShowsAndRetryStartsAgainOnceOnline() throws Exception {
		StandIn.data();
		Screens.online(false);

		Activity splash = Screens.start(Screens.launcher());
		Dialog popUp = Screens.dialog();
		assertTrue(popUp instanceof ConnectionPopUp && popUp.isShowing());
		assertTrue(Screens.texts(popUp).contains(splash.getString(R.string.no_internet_conection)));
		// While offline, no next screen may be started.
		assertNull(Screens.startedIntent(500));

		Screens.online(true);
		popUp.findViewById(R.id.retry_btn).performClick();
		assertFalse(popUp.isShowing());
		assertEquals(HomeActivity.class, Screens.next().getClass());
		// The chef list's size shows that the retry loaded the Home info.
		assertEquals(list("chefs").size(), FoxlifeApplication.getAppContext().getHomeInfo().getChefList().size());
	}

	@Test
	public void theBillingCheckAtStartAnswersUnpaidUntilAPurchaseIsRecorded() throws Exception {
		StandIn.data();
		FoxlifeApplication app = FoxlifeApplication.getAppContext();
		try {
			Screens.start(Screens.launcher());
			Screens.next();
			// No purchase is recorded yet, so the first start answers unpaid at once.
			assertFalse(app.isPurchased());

			BillingService.recordPurchase("foxlife_recetas.phone");
			Screens.start(Screens.launcher());
			Screens.next();
			// After each later start, the test polls isPurchased until it changes instead of
			// asserting it at once.
			Screens.waitFor("the purchase", app::isPurchased);

			BillingService.clearPurchases();
			Screens.start(Screens.launcher());
			Screens.next();
			Screens.waitFor("no purchase", () -> !app.isPurchased());
		} finally {
			// Clears purchases even when an assertion fails, so none stays recorded after the
			// test.
			BillingService.clearPurchases();
		}
	}
}
