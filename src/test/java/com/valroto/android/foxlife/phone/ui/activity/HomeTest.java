package com.valroto.android.foxlife.phone.ui.activity;

import static com.nordazo.android.foxlife.core.service.StandIn.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.HomeServiceReturn;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.nordazo.android.foxlife.core.domain.TvSpecial;
import com.nordazo.android.foxlife.core.service.HomeService;
import com.nordazo.android.foxlife.core.service.StandIn;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.ui.activity.UpgradeAppActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home on a phone, started as the splash starts it, with the home info the splash keeps. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** An update link that the tests give Home themselves: the stand-in's home info, as for a current version, has none. */
	public static final String UPDATE_LINK = "market://details?id=com.valroto.android.foxlife";

	/** Keeps home info as a splash does, with the given update link (and a text with it), or none when it is empty. */
	public static void keepHomeInfo(HomeServiceReturn info, String updateLink) {
		// Lists and count come from the given info. An empty link also leaves the update message
		// empty, as for a current version.
		FoxlifeApplication.getAppContext().setHomeInfo(new HomeServiceReturn(info.getChefList(), info.getRecipeList(),
				info.getSpecialsList(), info.getRecipesCount(), updateLink.isEmpty() ? "" : "Hay una nueva versión", updateLink));
	}

	/** Keeps the server's home info as the splash does, with an update link of its own or none, and starts Home. */
	private static Activity startHome(String updateLink, String... notificationIdAndMessage) throws Exception {
		// Extras come in a pair, the notification's id and then its message; passing only one
		// fails on the missing second.
		keepHomeInfo(StandIn.result(l -> StandIn.service(HomeService.class).getHomeInfo(l)), updateLink);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
		if (notificationIdAndMessage.length > 0) {
			intent.putExtra("notificationId", notificationIdAndMessage[0]);
			intent.putExtra("message", notificationIdAndMessage[1]);
		}
		return Screens.start(intent);
	}

	private static String get(String path) throws Exception {
		try (InputStream in = new URL(StandIn.BASE + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The Intent of the next screen started, which must be of the given activity. */
	private static Intent assertOpens(Class<?> screen) {
		Intent intent = Screens.nextIntent();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void sectionsSwitchByTabAndSwipeCellsOpenTheirScreensAndUpdatesAndNotificationsAreShown() throws Exception {
		// With an update link, Home sends the user on to the upgrade screen with that link and
		// finishes itself.
		Activity updated = startHome(UPDATE_LINK);
		Intent upgrade = assertOpens(UpgradeAppActivity.class);
		assertEquals(UPDATE_LINK, upgrade.getStringExtra("updateLink"));
		assertTrue(updated.isFinishing());

		// With no update link Home goes on. The notification's extras open the notification
		// screen, which is started here to read its dialog.
		Activity home = startHome("", "n-42", "¡Hoy cocinamos en vivo!");
		Screens.start(assertOpens(ShowNotificationActivity.class));
		assertTrue(Screens.texts(Screens.dialog()).contains("¡Hoy cocinamos en vivo!"));
		Screens.waitFor("the logged notification", () -> {
			// The condition cannot throw checked exceptions, so a failed read surfaces wrapped in
			// an IllegalStateException.
			try {
				return new JSONObject(get("/notifications")).getJSONArray("notifications").toString().contains("\"n-42\"");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});

		// tabs and swipes (over the tabs: a swipe over a cell opens it too): the tab sets the section the swipe moves from
		ViewFlipper sections = (ViewFlipper) home.findViewById(R.id.homeSectionsFlipper);
		TextView recipesTab = (TextView) home.findViewById(R.id.textRecipes);
		View tabs = (View) recipesTab.getParent();
		// Starting at 0: the recipes tab gives 1 (its label turns orange), a forward swipe gives
		// 2, and two back swipes give 0. The specials tab gives 2, and a back swipe from there
		// gives 1.
		assertEquals(0, sections.getDisplayedChild());
		recipesTab.performClick();
		assertEquals(1, sections.getDisplayedChild());
		assertEquals(home.getResources().getColor(R.color.orange), recipesTab.getCurrentTextColor());
		Screens.swipe(home, tabs, true);
		assertEquals(2, sections.getDisplayedChild());
		Screens.swipe(home, tabs, false);
		Screens.swipe(home, tabs, false);
		assertEquals(0, sections.getDisplayedChild());
		home.findViewById(R.id.textSpecials).performClick();
		Screens.swipe(home, tabs, false);
		assertEquals(1, sections.getDisplayedChild());

		// a chef, a recipe, a special, and the "more" cells
		GridView chefs = (GridView) sections.getChildAt(0);
		GridView recipes = (GridView) sections.getChildAt(1);
		GridView specials = (GridView) sections.getChildAt(2);
		// Clicks by position with no view: chef 1 is the second of the server's chefs.
		chefs.performItemClick(null, 1, 1);
		Intent chef = assertOpens(ChefsDetailActivity.class);
		assertEquals(list("chefs").get(1).getString("name"), ((Chef) chef.getSerializableExtra("chef")).getName());
		recipes.performItemClick(null, 0, 0);
		Intent recipe = assertOpens(RecipeDetailsActivity.class);
		assertEquals(StartTest.newestRecipes().get(0), ((RecipeDetails) recipe.getSerializableExtra(RecipeDetailsActivity.DETAILS)).getFullName());
		specials.performItemClick(null, 0, 0);
		Intent special = assertOpens(SpecialDetailActivity.class);
		assertEquals(StartTest.specials().get(0), ((TvSpecial) special.getSerializableExtra("special")).getName());
		// The last cell of the chefs' grid and of the recipes' grid is the "more" cell, which
		// opens the whole list.
		chefs.performItemClick(null, chefs.getAdapter().getCount() - 1, 0);
		assertOpens(ChefsMainActivity.class);
		recipes.performItemClick(null, recipes.getAdapter().getCount() - 1, 0);
		assertOpens(RecipesMainActivity.class);
	}

	@Test
	public void theSideMenuOpensClosesOnBackAndOpensEachScreen() throws Exception {
		StandIn.data();
		Activity home = startHome("");
		View screen = home.findViewById(R.id.viewMainLayoutFather);
		View menu = home.findViewById(R.id.containerMainMenu);
		View menuButton = home.findViewById(R.id.buttonMenu);

		menuButton.performClick();
		Screens.idle();
		// When open, the menu has a width and the screen slides right by exactly that width.
		assertTrue(menu.getWidth() > 0);
		assertEquals(menu.getWidth(), screen.getTranslationX(), 0);
		assertTrue(Screens.texts(home).contains(home.getString(R.string.my_profile)));
		// the shopping list in the menu asks for the Pro version
		assertEquals(home.getString(R.string.purchase_list_unavailable), ((TextView) home.findViewById(R.id.slNoDataText)).getText().toString());

		// The first back closes the menu and shows no dialog; only the second asks to leave the
		// app.
		home.onBackPressed();
		Screens.idle();
		assertEquals(0, screen.getTranslationX(), 0);
		assertFalse(Screens.texts(home).contains(home.getString(R.string.my_profile)));
		assertNull(Screens.dialog());
		home.onBackPressed();
		AlertDialog exit = (AlertDialog) Screens.dialog();
		assertTrue(exit.isShowing());
		assertTrue(Screens.texts(exit).contains("\u00bfDesea salir de la aplicaci\u00f3n?"));
		// The negative answer keeps Home running.
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(home.isFinishing());

		menuButton.performClick();
		Screens.idle();
		int[] entries = { R.id.viewMenuChefs, R.id.viewMenuRecipes, R.id.viewMenuTv, R.id.viewMenuVideos, R.id.viewMenuMyProfile };
		Class<?>[] screens = { ChefsMainActivity.class, RecipesMainActivity.class, ScheduleActivity.class, VideosActivity.class, MyProfileActivity.class };
		// Entries and screens pair by index, so both arrays must keep the same order and length.
		for (int i = 0; i < entries.length; i++) {
			home.findViewById(entries[i]).performClick();
			assertOpens(screens[i]);
		}
		// "Inicio" on Home closes the menu
		home.findViewById(R.id.viewMenuHome).performClick();
		Screens.idle();
		assertEquals(0, screen.getTranslationX(), 0);
		// Home's own entry starts no screen.
		assertNull(Screens.startedIntent(100));
	}
}
