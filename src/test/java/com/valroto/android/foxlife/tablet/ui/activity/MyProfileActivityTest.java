package com.valroto.android.foxlife.tablet.ui.activity;

import static com.nordazo.android.foxlife.core.service.StandIn.find;
import static com.nordazo.android.foxlife.core.service.StandIn.result;
import static com.nordazo.android.foxlife.core.service.StandIn.service;
import static com.valroto.android.foxlife.tablet.ui.activity.ShowDetailsActivityTest.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.facebook.Session;
import com.facebook.widget.ProfilePictureView;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.service.UserService;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.Tablet;
import com.valroto.android.foxlife.tablet.ui.view.FBConnectPopUp;
import com.valroto.android.foxlife.tablet.ui.view.PurchaseProPopUp;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.billing.BillingService;

/** My profile on the tablet, started as the menu starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-land")
public class MyProfileActivityTest {

	/**
	 * Runs after each test, so a purchase recorded in one test cannot unlock the favourites of the
	 * next.
	 */
	@After
	public void forgetThePurchase() {
		BillingService.clearPurchases();
	}

	/** Clicks a tab, and gives the ids of the recipes its list shows then. */
	private static List<String> recipesAfterClicking(Activity screen, int tab) {
		ListView list = (ListView) screen.findViewById(R.id.recipesListView);
		// The adapter from before the click is kept so the wait can tell the tab's new list from
		// the old one; waiting only for a non-empty adapter would pass at once on the list already
		// shown.
		Object before = list.getAdapter();
		screen.findViewById(tab).performClick();
		// Both conditions are needed, since a new adapter that is still empty would otherwise give
		// an empty list.
		Screens.waitFor("the recipes", () -> list.getAdapter() != before && list.getAdapter().getCount() > 0);
		// items maps each Recipe to its id as text, so the result compares directly with the id
		// lists UserService returns.
		return items(list.getAdapter(), (Recipe r) -> String.valueOf(r.getIdRecipe()));
	}

	@Test
	public void theLoginTheUsersDataLastViewedRecipesFavouritesAndCookedOnceBoughtAndTheLogout() throws Exception {
		Tablet.splash();
		// The token given to the Facebook session decides which server user logs in; the same
		// token finds the user's record, whose fields are the expected texts.
		Session.setAccountToken("tok-ana");
		JSONObject user = find("users", "token", "tok-ana");

		// no user: the login pop-up, whose close goes back Home
		Activity screen = Tablet.open(MyProfileActivity.class);
		Dialog login = Screens.dialog();
		// With nobody connected the screen shows the Facebook pop-up instead of the profile.
		assertTrue(login instanceof FBConnectPopUp && login.isShowing());
		login.findViewById(R.id.pop_up_close_btn).performClick();
		assertEquals(HomeActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
		assertTrue(screen.isFinishing());

		// logged in with Facebook: the user's data and picture, and the recipes last viewed
		FoxlifeApplication.getAppContext().addLastViewedId(112);
		FoxlifeApplication.getAppContext().addLastViewedId(101);
		screen = Tablet.open(MyProfileActivity.class);
		Screens.dialog().findViewById(R.id.facebook_btn).performClick();
		// The login answers asynchronously, so the screen's texts are read only once
		// isUserConnected is true.
		Screens.waitFor("the login", FoxlifeApplication.getAppContext()::isUserConnected);
		List<String> texts = Screens.texts(screen);
		for (String field : new String[] { "userName", "firstName", "lastName", "email", "birthDate", "state", "city", "operator", "phone" }) {
			// The field's name is the assertion message, so a failure names the missing field.
			assertTrue(field, texts.contains(user.getString(field)));
		}
		assertTrue(texts.contains(user.getString("firstName") + " " + user.getString("lastName")));
		assertEquals(user.getString("facebookId"), ((ProfilePictureView) screen.findViewById(R.id.selection_profile_pic)).getProfileId());
		ListView recipes = (ListView) screen.findViewById(R.id.recipesListView);
		Screens.waitFor("the last viewed", () -> recipes.getAdapter().getCount() > 0);
		// Ids were added 112 then 101 and the list shows 101 first, so the most recently viewed
		// recipe leads.
		assertEquals(List.of("101", "112"), items(recipes.getAdapter(), (Recipe r) -> String.valueOf(r.getIdRecipe())));

		// unpaid, the favourites ask for the purchase
		screen.findViewById(R.id.labelFavoritesRecipes).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.favProContainer).getVisibility());
		assertEquals(View.GONE, recipes.getVisibility());
		screen.findViewById(R.id.btnFavAccess).performClick();
		assertTrue(Screens.dialog() instanceof PurchaseProPopUp);

		// bought, the app knows at its next start: the user's favourites and cooked recipes from the server
		BillingService.recordPurchase("foxlife_recetas.tablet");
		Tablet.splash();
		// The purchase is read when the app starts, so the test waits on isPurchased after the
		// second splash before opening a new profile screen.
		Screens.waitFor("the purchase", FoxlifeApplication.getAppContext()::isPurchased);
		Activity bought = Tablet.open(MyProfileActivity.class);
		ListView shown = (ListView) bought.findViewById(R.id.recipesListView);
		// Waiting for the last-viewed list first means the adapter recipesAfterClicking keeps as
		// its "before" is already in place, so a late last-viewed load cannot pass for the
		// favourites.
		Screens.waitFor("the last viewed", () -> shown.getAdapter().getCount() > 0);
		// The expected ids come from UserService with the same token: kind "favorite" for the
		// favourites tab and "checkin" for the cooked one.
		List<String> favorites = result(l -> service(UserService.class).getFavorites(l, "tok-ana", "favorite"));
		assertEquals(favorites, recipesAfterClicking(bought, R.id.labelFavoritesRecipes));
		List<String> cooked = result(l -> service(UserService.class).getFavorites(l, "tok-ana", "checkin"));
		assertEquals(cooked, recipesAfterClicking(bought, R.id.labelAlreadyCooked));

		// the logout: the session closed, the user forgotten, back Home
		bought.findViewById(R.id.btn_log_out).performClick();
		assertTrue(Session.getActiveSession().isClosed());
		assertFalse(FoxlifeApplication.getAppContext().isUserConnected());
		assertEquals(HomeActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
		assertTrue(bought.isFinishing());
	}

	@Test
	public void aFacebookAccountTheServerDoesNotKnowIsRefusedAndGoesBackHome() throws Exception {
		Tablet.splash();
		Session.setAccountToken("tok-nobody");
		try {
			Activity screen = Tablet.open(MyProfileActivity.class);
			Screens.dialog().findViewById(R.id.facebook_btn).performClick();
			// The refusal comes after the server's answer, so the test waits for the login_error
			// toast before checking that nobody is connected.
			Screens.waitFor("the refusal", () -> screen.getString(R.string.login_error).equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(FoxlifeApplication.getAppContext().isUserConnected());
			assertEquals(HomeActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
			assertTrue(screen.isFinishing());
		} finally {
			// Restored even when an assertion fails, so the unknown token never reaches another
			// test.
			Session.setAccountToken("tok-ana");
		}
	}
}
