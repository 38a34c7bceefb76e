/*
 * Tests the phone's profile screen against the server's users and recipes. Shared helpers open the
 * profile by intent, log in through the Facebook pop-up, read recipe names from the profile's list
 * and fetch the first user's server lists. The tests cover the login prompt and its cancel, login
 * and logout, and the profile's data and tabs before and after a purchase. They also cover the
 * favourite heart and a rejected account. A purchase recorded in a test is cleared in a finally
 * block, and a changed account token is put back the same way, so the tests that follow start
 * unpaid with the known account.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import static com.nordazo.android.foxlife.core.service.StandIn.find;
import static com.nordazo.android.foxlife.core.service.StandIn.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.widget.ProfilePictureView;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.nordazo.android.foxlife.core.service.StandIn;
import com.nordazo.android.foxlife.core.service.UserService;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.view.FBConnectPopUp;
import com.valroto.android.foxlife.phone.ui.view.PurchaseProPopUp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.billing.BillingService;

/** The phone's profile, opened as the menu opens it, and the Facebook login it asks for. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {

	/**
	 * Starts the profile straight from an intent. When no user is connected, the screen shows the
	 * Facebook login pop-up at once.
	 */
	static Activity openProfile() {
		return Screens.start(new Intent(RuntimeEnvironment.getApplication(), MyProfileActivity.class));
	}

	/** Taps the login pop-up's Facebook button and waits for the app's server to log the user in. */
	static void logIn() {
		// Must be called while the login pop-up is the current dialog, because it taps that
		// dialog's Facebook button.
		Screens.dialog().findViewById(R.id.facebook_btn).performClick();
		// The login ends asynchronously, so this polls the application's connected flag instead of
		// asserting right after the tap.
		Screens.waitFor("the login", () -> FoxlifeApplication.getAppContext().isUserConnected());
	}

	/** The recipe names of the profile's list. */
	private static List<String> names(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row view is built fresh from the adapter with a null convertView, so every
			// position is read even if the ListView has not laid it out.
			names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.rchRecipeName)).getText().toString());
		}
		return names;
	}

	/** Waits for the list of a tab: the titles of the recipes with these ids. */
	private static void assertShows(ListView list, List<String> ids) throws Exception {
		List<String> titles = new ArrayList<String>();
		for (String id : ids) {
			// Maps each id to its title in the same order, because the comparison below is
			// order-sensitive: the tab must show exactly these recipes, in this order.
			titles.add(find("recipes", "id", id).getString("title"));
		}
		Screens.waitFor("the recipes " + ids, () -> names(list).equals(titles));
	}

	/** The first user's favourites or check-ins on the server. */
	private static List<String> serverList(String kind) throws Exception {
		// Uses the token of the first listed user, the account that logIn connects.
		String token = list("users").get(0).getString("token");
		return StandIn.result(l -> StandIn.service(UserService.class).getFavorites(l, token, kind));
	}

	@Test
	public void theLoginPopUpLogsTheFacebookAccountInCancelGoesHomeAndLogOutForgetsTheUser() throws Exception {
		JSONObject user = list("users").get(0);
		FoxlifeApplication app = FoxlifeApplication.getAppContext();
		Screens.splash();
		Activity profile = openProfile();
		// With no one connected, opening the profile must bring up the Facebook pop-up.
		assertTrue(Screens.dialog() instanceof FBConnectPopUp && Screens.dialog().isShowing());
		// Closing the pop-up without logging in sends the app home and finishes the profile, and
		// the user is still not connected.
		Screens.dialog().findViewById(R.id.pop_up_close_btn).performClick();
		assertEquals(HomeActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
		assertTrue(profile.isFinishing());
		assertFalse(app.isUserConnected());

		openProfile();
		logIn();
		assertFalse(Screens.dialog().isShowing());
		// After login, the Facebook session carries the user's token and the application holds
		// that user's email.
		assertEquals(user.getString("token"), Session.getActiveSession().getAccessToken());
		assertEquals(user.getString("email"), app.getConnectedUser().getEmail());
		assertEquals(profile.getString(R.string.sucessfuly_loged), ShadowToast.getTextOfLatestToast());
		// kept: the profile opened again asks for no login
		profile = openProfile();
		assertTrue(Screens.texts(profile).contains(user.getString("firstName") + " " + user.getString("lastName")));
		assertFalse(Screens.dialog().isShowing());
		// on a denser screen the user's data keeps the size of its dimension
		RuntimeEnvironment.setQualifiers("+xhdpi");
		Activity dense = openProfile();
		TextView data = (TextView) ((ViewGroup) dense.findViewById(R.id.linearUserInfo)).getChildAt(0);
		assertEquals(dense.getResources().getDimensionPixelSize(R.dimen.profile_user_data_text_size), data.getTextSize(), 0.5);

		// Logging out closes the Facebook session and goes home, so the next profile opening
		// prompts for login again.
		profile.findViewById(R.id.btn_log_out).performClick();
		assertTrue(Session.getActiveSession().isClosed());
		assertFalse(app.isUserConnected());
		assertEquals(HomeActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
		assertTrue(profile.isFinishing());
		openProfile();
		assertTrue(Screens.dialog() instanceof FBConnectPopUp && Screens.dialog().isShowing());
	}

	@Test
	public void theProfileShowsTheUserLastViewedAndBehindThePurchaseTheServersListsRowsOpenAndTheHeartAddsAFavourite() throws Exception {
		JSONObject user = list("users").get(0);
		FoxlifeApplication app = FoxlifeApplication.getAppContext();
		// last viewed: a recipe that is no favourite yet, then a favourite
		List<String> favourites = serverList("favorite");
		// Picks the first recipe that is not a favourite yet, so the heart tap further down can
		// add it and report success, not a duplicate.
		String viewed = list("recipes").stream().map(r -> r.optString("id")).filter(id -> !favourites.contains(id)).findFirst().get();
		List<String> lastViewed = List.of(viewed, favourites.get(0));
		Screens.splash();
		// The favourite is recorded first and the other recipe second, and the list expects
		// [viewed, favourite]. The most recently viewed id therefore shows first.
		app.addLastViewedId(Integer.parseInt(lastViewed.get(1)));
		app.addLastViewedId(Integer.parseInt(viewed));
		Activity profile = openProfile();
		logIn();
		// Each profile field of the server's user must appear among the screen's texts. The field
		// name is the assertion message, so a failure names the missing field.
		for (String field : List.of("userName", "firstName", "lastName", "email", "birthDate", "state", "city", "operator", "phone")) {
			assertTrue(field, Screens.texts(profile).contains(user.getString(field)));
		}
		assertTrue(Screens.texts(profile).contains(profile.getString(R.string.personal_data)));
		assertEquals(user.getString("facebookId"), ((ProfilePictureView) profile.findViewById(R.id.selection_profile_pic)).getProfileId());
		ListView list = (ListView) profile.findViewById(R.id.profileListView);
		assertShows(list, lastViewed);

		// unpaid: the upgrade panel, and the heart asks for the purchase
		for (int tab : new int[] { R.id.lblFavorites, R.id.lblAlredyCooked }) {
			profile.findViewById(tab).performClick();
			assertEquals(View.GONE, list.getVisibility());
			assertEquals(profile.getString(R.string.access_to_premium_version), ((TextView) profile.findViewById(R.id.noDataText)).getText().toString());
		}
		profile.findViewById(R.id.lblLastViewed).performClick();
		assertShows(list, lastViewed);
		// Row 0 is the non-favourite recipe, and its heart asks for the purchase instead of
		// calling the server.
		list.getAdapter().getView(0, null, list).findViewById(R.id.imgBtnFav).performClick();
		assertTrue(Screens.dialog() instanceof PurchaseProPopUp && Screens.dialog().isShowing());

		// The purchase is recorded for the phone product, and the splash runs again so the
		// application picks it up. The purchased flag is then polled.
		BillingService.recordPurchase("foxlife_recetas.phone");
		try {
			Screens.splash();
			Screens.waitFor("the purchase", app::isPurchased);
			// The server's favourites include those listed in the user's own data.
			assertTrue(favourites.containsAll(StandIn.strings(user.getJSONArray("favorites"))));
			profile.findViewById(R.id.lblFavorites).performClick();
			assertShows(list, favourites);
			profile.findViewById(R.id.lblAlredyCooked).performClick();
			assertShows(list, serverList("checkin"));
			assertTrue(serverList("checkin").containsAll(StandIn.strings(user.getJSONArray("checkins"))));

			profile.findViewById(R.id.lblLastViewed).performClick();
			assertShows(list, lastViewed);
			// a row whose details fail leaves the screen free
			StandIn.whileDown(() -> {
				list.getAdapter().getView(0, null, list).findViewById(R.id.rchImageRecipe).performClick();
				Screens.waitFor("the error", () -> profile.findViewById(R.id.showLoading).getVisibility() == View.GONE);
			});
			// Back to normal, the same row opens the details screen for the viewed recipe, with
			// returnHome false.
			list.getAdapter().getView(0, null, list).findViewById(R.id.rchImageRecipe).performClick();
			Intent recipe = Screens.nextIntent();
			assertEquals(RecipeDetailsActivity.class.getName(), recipe.getComponent().getClassName());
			assertEquals(find("recipes", "id", viewed).getString("title"), ((RecipeDetails) recipe.getSerializableExtra("details")).getFullName());
			assertFalse(recipe.getBooleanExtra("returnHome", true));

			// The first heart tap adds the viewed recipe on the server. A second tap on the same
			// row gets the duplicate message, because the recipe is now a favourite.
			list.getAdapter().getView(0, null, list).findViewById(R.id.imgBtnFav).performClick();
			Screens.waitFor("the added favourite", () -> profile.getString(R.string.sucessfuly_fav).equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(serverList("favorite").contains(viewed));
			list.getAdapter().getView(0, null, list).findViewById(R.id.imgBtnFav).performClick();
			Screens.waitFor("the duplicated favourite", () -> profile.getString(R.string.duplicated_fav).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Clearing the purchases keeps later tests unpaid.
			BillingService.clearPurchases();
		}
	}

	@Test
	public void anAccountTheServerDoesNotKnowIsNotLoggedInAndTheProfileGoesHome() throws Exception {
		String known = list("users").get(0).getString("token");
		Screens.splash();
		Activity profile = openProfile();
		// The next Facebook login returns a token the server does not know. The finally block
		// restores the first user's token, so later logins in other tests still work.
		Session.setAccountToken("tok-desconocido");
		try {
			Screens.dialog().findViewById(R.id.facebook_btn).performClick();
			// A rejected login goes home, finishes the profile, shows the login error toast and
			// leaves no user connected.
			assertEquals(HomeActivity.class.getName(), Screens.nextIntent().getComponent().getClassName());
		} finally {
			Session.setAccountToken(known);
		}
		assertTrue(profile.isFinishing());
		assertEquals(profile.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
		assertFalse(FoxlifeApplication.getAppContext().isUserConnected());
	}
}
