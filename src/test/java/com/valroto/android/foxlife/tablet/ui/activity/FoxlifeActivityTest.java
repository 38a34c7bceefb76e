/*
 * Drives the shared frame on Home: the menu, the search box, the shopping list and the back key.
 * The parts run in order. The menu entries open first, then the search results, then the shopping
 * list without Pro. Next, back closes the open parts one by one and then leaves. Last, with a
 * recorded purchase, a fresh Home logs in and marks items. The finally block clears the purchases
 * so later tests start without Pro.
 */
package com.valroto.android.foxlife.tablet.ui.activity;

import static com.nordazo.android.foxlife.core.service.StandIn.find;
import static com.valroto.android.foxlife.tablet.ui.activity.HomeActivityTest.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.nordazo.android.foxlife.core.domain.TvSpecial;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.tablet.Tablet;
import com.valroto.android.foxlife.tablet.ui.view.PurchaseProPopUp;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.billing.BillingService;

/** The frame of the tablet's screens (FoxlifeActivity): menu, search box and shopping list, on Home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-land")
public class FoxlifeActivityTest {

	private static void click(Activity screen, int view) {
		screen.findViewById(view).performClick();
		// Idling after the tap lets posted work such as the menu slide finish before the asserts.
		Screens.idle();
	}

	/** Types into the search box and gives the titles found once the recipes have come. */
	private static List<String> search(Activity screen, String text) {
		((EditText) screen.findViewById(R.id.inputSearchBox)).setText(text);
		// The search is done once its progress view is hidden; the results are the container's
		// texts in order.
		Screens.waitFor("the recipes found", () -> screen.findViewById(R.id.progressBarSearch).getVisibility() == View.GONE);
		return Screens.texts(screen.findViewById(R.id.searchResultContainer));
	}

	@Test
	public void theMenuSearchAndShoppingListOpenTheirScreensAndBackClosesWhatIsOpenFirst() throws Exception {
		Activity home = Tablet.home();
		View screen = home.findViewById(R.id.viewMainLayoutFather);
		View menu = home.findViewById(R.id.containerMainMenu);

		click(home, R.id.buttonMenu);
		// A positive width keeps the next check from passing when both values are zero.
		assertTrue(menu.getWidth() > 0);
		// Opening the menu slides the main layout right by exactly the menu's width.
		assertEquals(menu.getWidth(), screen.getTranslationX(), 0);
		int[] entries = { R.id.viewMenuChefs, R.id.viewMenuRecipes, R.id.viewMenuTv, R.id.viewMenuVideos, R.id.viewMenuMyProfile };
		Class<?>[] screens = { ChefsMainActivity.class, RecipesMainActivity.class, ProgramationActivity.class,
				VideosMainActivity.class, MyProfileActivity.class };
		// The two arrays run in step: entry i must open screen i.
		for (int i = 0; i < entries.length; i++) {
			click(home, entries[i]);
			assertOpens(screens[i]);
		}
		click(home, R.id.viewMenuHome);
		// The Home entry starts nothing, since Home is already shown.
		assertNull(Screens.startedIntent(100));
		home.onBackPressed();
		// Back closes the menu first, so the layout slides back to 0.
		Screens.idle();
		assertEquals(0, screen.getTranslationX(), 0);

		// the search finds chefs and shows among those the app keeps, and recipes at the server
		click(home, R.id.buttonSearch);
		// The fourth result is the name of the show of the found recipe, reached through its show
		// id.
		String panDulceShow = find("shows", "showId", find("recipes", "title", "Pan dulce").getInt("show")).getString("name");
		assertEquals(List.of("Dulce Tentación", "Recetas", "Pan dulce", panDulceShow), search(home, "dulce"));
		ViewGroup found = (ViewGroup) home.findViewById(R.id.searchResultContainer);
		// The first result opens SpecialDetailActivity and closes the search box.
		found.getChildAt(0).performClick();
		assertEquals("Dulce Tentación", ((TvSpecial) assertOpens(SpecialDetailActivity.class).getSerializableExtra("special")).getName());
		assertEquals(View.GONE, home.findViewById(R.id.viewSearchBox).getVisibility());
		// Picking a result closed the box, so the search is opened and run again before the second
		// child is tapped.
		click(home, R.id.buttonSearch);
		search(home, "dulce");
		found.getChildAt(1).performClick();
		assertEquals("Pan dulce", ((RecipeDetails) assertOpens(RecipeDetailsActivity.class).getSerializableExtra("details")).getFullName());
		click(home, R.id.buttonSearch);
		assertEquals("Sofía Medina", search(home, "medina").get(0));
		found.getChildAt(0).performClick();
		assertEquals("Sofía Medina", ((Chef) assertOpens(ChefDetailActivity.class).getSerializableExtra("chef")).getName());

		// the shopping list is the Pro version's
		click(home, R.id.buttonIngridients);
		assertEquals(home.getString(R.string.purchase_list_unavailable), message(home));
		click(home, R.id.slNoDataContainer);
		// Tapping the empty area opens PurchaseProPopUp; "no thanks" closes it.
		assertTrue(Screens.dialog() instanceof PurchaseProPopUp && Screens.dialog().isShowing());
		Screens.dialog().findViewById(R.id.btn_no_thanks).performClick();

		// back closes the shopping list, then the search, then asks before leaving
		click(home, R.id.buttonSearch);
		home.onBackPressed();
		// With both open, back closes the shopping list first and leaves the search box shown.
		assertEquals(View.GONE, home.findViewById(R.id.shoppingList).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.viewSearchBox).getVisibility());
		home.onBackPressed();
		assertEquals(View.GONE, home.findViewById(R.id.viewSearchBox).getVisibility());
		home.onBackPressed();
		// A third back asks before leaving, and the positive button finishes Home.
		AlertDialog exit = (AlertDialog) Screens.dialog();
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertTrue(home.isFinishing());

		// with the Pro version, a user who logs in from the list sees the items, and marks those bought
		BillingService.recordPurchase("foxlife_recetas.tablet");
		try {
			// A fresh Home is needed, since the last one is finishing.
			home = Tablet.home();
			click(home, R.id.buttonIngridients);
			// Pro with no logged-in user shows the invalid-user message.
			assertEquals(home.getString(R.string.purchase_user_invalid), message(home));
			click(home, R.id.slNoDataContainer);
			// Logging in from the dialog fills the list with that user's items.
			Screens.dialog().findViewById(R.id.facebook_btn).performClick();
			ViewGroup list = (ViewGroup) home.findViewById(R.id.ingridientsListContainer);
			Screens.waitFor("the shopping list", () -> list.getChildCount() > 0);
			// The expected items are the shopping array of the user found by that token.
			JSONArray shopping = find("users", "token", "tok-ana").getJSONArray("shopping");
			assertEquals(shopping.getJSONObject(0).getString("name"), Screens.texts(list).get(0));
			TextView item = (TextView) list.getChildAt(0).findViewById(R.id.labelIngName);
			// A tap strikes the item through and shows its close button; a second tap clears the
			// strike.
			list.getChildAt(0).performClick();
			assertTrue((item.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
			assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.btn_image_close).getVisibility());
			list.getChildAt(0).performClick();
			assertFalse((item.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		} finally {
			BillingService.clearPurchases();
		}
	}

	private static String message(Activity screen) {
		return ((TextView) screen.findViewById(R.id.slNoDataText)).getText().toString();
	}
}
