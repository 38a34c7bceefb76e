/*
 * Tests the shopping list of the phone's side menu, opened from SearchActivity's menu button. With
 * a recorded Pro purchase, the first test logs in and compares the rows with the user's list from
 * UserService. It toggles one ingredient's bought mark, sees the mark on another screen, and
 * removes the ingredient first offline and then online; its finally block clears purchases and
 * adds the ingredient back on the server. The second test checks the message shown while the
 * server is down and the toast shown offline. rows, row and struck read the list's views.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import static com.nordazo.android.foxlife.core.service.StandIn.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordazo.android.foxlife.core.domain.Ingridient;
import com.nordazo.android.foxlife.core.service.StandIn;
import com.nordazo.android.foxlife.core.service.UserService;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.billing.BillingService;

/** The side menu of the phone's screens: its shopping list, on the search screen. */
@RunWith(RobolectricTestRunner.class)
public class FoxlifeActivityTest {

	/** A phone screen with the menu opened (the search screen, as the header's button opens it). */
	static Activity openMenu() {
		Activity screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
		screen.findViewById(R.id.buttonMenu).performClick();
		// Lets the pending work after the click run, so the opened menu and its list are laid out
		// before the test reads them.
		Screens.idle();
		return screen;
	}

	/** The names of the shopping list's rows. */
	private static List<String> rows(Activity screen) {
		// Names are collected in child order, so comparisons with a server list also check the
		// order.
		ViewGroup rows = (ViewGroup) screen.findViewById(R.id.ingridientsListContainer);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			names.add(((TextView) rows.getChildAt(i).findViewById(R.id.labelIngName)).getText().toString());
		}
		return names;
	}

	private static View row(Activity screen, String name) {
		// The name must be in the list: indexOf gives -1 for a missing name and getChildAt then
		// returns null.
		return ((ViewGroup) screen.findViewById(R.id.ingridientsListContainer)).getChildAt(rows(screen).indexOf(name));
	}

	private static boolean struck(View row) {
		// A row counts as bought only when both hold: its name is struck through and its remove
		// button is visible.
		return (((TextView) row.findViewById(R.id.labelIngName)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0
				&& row.findViewById(R.id.btn_image_close).getVisibility() == View.VISIBLE;
	}

	@Test
	public void theShoppingListShowsTheUsersIngredientsMarksThemBoughtInTheAppAndRemovesThemOnTheServer() throws Exception {
		// The first user's first shopping item; its name and recipe id build the Ingridient
		// checked with isIngridientPurchased.
		JSONObject user = list("users").get(0);
		JSONObject item = user.getJSONArray("shopping").getJSONObject(0);
		String name = item.getString("name");
		Ingridient ingridient = new Ingridient(name, item.getInt("recipe"));
		UserService users = StandIn.service(UserService.class);
		FoxlifeApplication app = FoxlifeApplication.getAppContext();
		// The purchase is recorded before the splash so the app finds it; it is cleared in finally
		// even when the test fails.
		BillingService.recordPurchase("foxlife_recetas.phone");
		try {
			Screens.splash();
			Screens.waitFor("the purchase", app::isPurchased);
			Activity screen = openMenu();
			// Before login the menu asks for a valid user, and a tap on that notice leads to the
			// login.
			assertEquals(screen.getString(R.string.purchase_user_invalid), ((TextView) screen.findViewById(R.id.slNoDataText)).getText().toString());
			screen.findViewById(R.id.slNoDataContainer).performClick();
			MyProfileActivityTest.logIn();
			// The server's list for the user's token; optString gives "" when the user has no
			// "token".
			List<String> onServer = StandIn.<ArrayList<Ingridient>>result(l -> users.bringIngridients(l, user.optString("token")))
					.stream().map(Ingridient::getName).collect(Collectors.toList());
			assertTrue(onServer.contains(name));
			Screens.waitFor("the shopping list", () -> rows(screen).equals(onServer));
			assertEquals(View.GONE, screen.findViewById(R.id.slNoDataContainer).getVisibility());

			// Clicks toggle the mark: struck, then unstruck and not kept as bought; the third
			// click leaves it struck for the next screen.
			row(screen, name).performClick();
			assertTrue(struck(row(screen, name)));
			row(screen, name).performClick();
			assertFalse(struck(row(screen, name)));
			assertFalse(app.isIngridientPurchased(ingridient));
			row(screen, name).performClick();
			// kept in the app: the list of another screen shows it bought
			Activity other = openMenu();
			Screens.waitFor("the shopping list", () -> rows(other).equals(onServer));
			assertTrue(struck(row(other, name)));

			Screens.online(false); // offline, the loading goes with the message
			row(other, name).findViewById(R.id.btn_image_close).performClick();
			Screens.online(true);
			// After the failed removal offline, the loading indicator must be hidden again.
			assertEquals(View.GONE, other.findViewById(R.id.showLoading).getVisibility());
			row(other, name).findViewById(R.id.btn_image_close).performClick();
			// The list must shrink by exactly one, so only that ingredient is removed.
			Screens.waitFor("the list without the ingredient", () -> !rows(other).contains(name) && rows(other).size() == onServer.size() - 1);
			assertFalse(StandIn.<ArrayList<Ingridient>>result(l -> users.bringIngridients(l, user.optString("token")))
					.stream().anyMatch(i -> i.getName().equals(name)));
			// Removing the ingredient also drops its bought mark in the app.
			assertFalse(app.isIngridientPurchased(ingridient));
		} finally {
			BillingService.clearPurchases();
			// Puts the ingredient back on the server, so the user's first shopping item is there
			// again for other tests.
			StandIn.result(l -> users.addIngridients(l, user.optString("token"), ingridient, "s"));
		}
	}

	@Test
	public void theShoppingListTellsWhenTheServerFailsOrTheDeviceIsOffline() throws Exception {
		StandIn.data();
		BillingService.recordPurchase("foxlife_recetas.phone");
		try {
			Screens.splash();
			Screens.waitFor("the purchase", FoxlifeApplication.getAppContext()::isPurchased);
			openMenu().findViewById(R.id.slNoDataContainer).performClick();
			MyProfileActivityTest.logIn();
			// Inside StandIn.whileDown a newly opened menu must end up showing
			// unavailable_shopping_list.
			StandIn.whileDown(() -> {
				Activity screen = openMenu();
				TextView message = (TextView) screen.findViewById(R.id.slNoDataText);
				Screens.waitFor("the error", () -> message.getText().toString().equals(screen.getString(R.string.unavailable_shopping_list)));
			});
			Screens.online(false);
			Activity offline = openMenu();
			// Offline, opening the menu gives the no_internet toast instead.
			assertEquals(offline.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
		} finally {
			BillingService.clearPurchases();
		}
	}
}
