/*
 * Tests the phone's list of all recipes and the offline handling of four grid screens. sorted
 * derives the expected titles from the server data for each ordering, and assertShows polls the
 * grid until it matches. The first test covers the sort tabs, the A-Z bar, paging and opening a
 * cell. The second starts each screen offline, then retries from the connection pop-up once
 * online.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import static com.nordazo.android.foxlife.core.service.StandIn.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.nordazo.android.foxlife.core.domain.HomeServiceReturn;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.nordazo.android.foxlife.core.service.HomeService;
import com.nordazo.android.foxlife.core.service.StandIn;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.phone.ui.view.ConnectionPopUp;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** All the recipes on a phone, opened from Home's "more" cell or the menu. */
@RunWith(RobolectricTestRunner.class)
public class RecipesMainActivityTest {

	/** The titles of the server's recipes that pass the filter, in the order of a field as the server sorts them (ties by id). */
	static List<String> sorted(Predicate<JSONObject> filter, String field, boolean desc) throws Exception {
		// Votes and comments compare as integers; any other field compares as a string, ignoring
		// case.
		Comparator<JSONObject> order = field.equals("votes") || field.equals("comments")
				? Comparator.comparingInt((JSONObject r) -> r.optInt(field))
				: Comparator.comparing((JSONObject r) -> r.optString(field), String.CASE_INSENSITIVE_ORDER);
		// Ties break by id. Reversing for descending order also reverses the tie-break: with equal
		// votes, id 7 comes before id 3.
		order = order.thenComparingInt(r -> r.optInt("id"));
		return StartTest.names(list("recipes").stream().filter(filter).sorted(desc ? order.reversed() : order)
				.collect(Collectors.toList()), "title");
	}

	/** The titles of the recipes of a grid's cells. */
	static List<String> titles(GridView grid) {
		List<String> titles = new ArrayList<String>();
		// The adapter check sits in the loop condition, so a grid without an adapter gives an
		// empty list instead of failing.
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			titles.add(((Recipe) grid.getAdapter().getItem(i)).getName());
		}
		return titles;
	}

	/** Waits until the grid shows these recipes. */
	static void assertShows(List<String> recipes, GridView grid) {
		// Polls with a limit of 20000, then asserts. If the lists still differ, the failure shows
		// both of them.
		Screens.poll(() -> recipes.equals(titles(grid)), 20000);
		assertEquals(recipes, titles(grid));
	}

	/** Taps a letter of the A-Z bar. */
	static void letter(Activity activity, String letter) {
		ViewGroup letters = (ViewGroup) activity.findViewById(R.id.LinearAlphabetic);
		for (int i = 0; i < letters.getChildCount(); i++) {
			// Matches the letter's exact text and taps every child that matches.
			if (((TextView) letters.getChildAt(i)).getText().toString().equals(letter)) {
				letters.getChildAt(i).performClick();
			}
		}
	}

	/** Taps the picture of a shown cell, which opens the recipe's details. */
	static void assertOpensRecipe(GridView grid, int position) {
		Recipe recipe = (Recipe) grid.getAdapter().getItem(position);
		// GridView children are only the cells on screen, so the position is shifted by the first
		// visible position to find the cell's view.
		grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.imageRecipe).performClick();
		Intent details = Screens.nextIntent();
		assertEquals(RecipeDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(recipe.getName(), ((RecipeDetails) details.getSerializableExtra("details")).getFullName());
		assertFalse(details.getBooleanExtra("returnHome", true));
	}

	@Test
	public void theRecipesShowInEachSortAndByLetterPageAndOpenTheirDetails() throws Exception {
		StandIn.data();
		List<String> requests = Screens.requests();
		Activity recipes = Screens.start(new Intent(RuntimeEnvironment.getApplication(), RecipesMainActivity.class));
		GridView grid = (GridView) recipes.findViewById(R.id.gridRecipes);
		assertShows(sorted(r -> true, "published", true), grid);
		// Selecting the last cell scrolls to the end, which must request page 1 with the same
		// sort.
		grid.setSelection(grid.getCount() - 1);
		Screens.waitFor("the next page", () -> requests.contains(StandIn.BASE + "/recipes?sort=Publish_date&order=desc&size=30&page=1"));

		recipes.findViewById(R.id.textTopVoted).performClick();
		assertShows(sorted(r -> true, "votes", true), grid);
		recipes.findViewById(R.id.textTopComment).performClick();
		assertShows(sorted(r -> true, "comments", true), grid);
		recipes.findViewById(R.id.textOrderAz).performClick();
		assertShows(sorted(r -> true, "title", false), grid);
		// No title starts with X, so the grid shows the empty-result view and the no-results text.
		letter(recipes, "X");
		Screens.waitFor("the empty result", () -> recipes.findViewById(R.id.emptySearch).getVisibility() == View.VISIBLE);
		assertTrue(Screens.texts(recipes).containsAll(List.of("RECETAS", recipes.getString(R.string.no_results_found))));
		letter(recipes, "P");
		assertShows(sorted(r -> r.optString("title").startsWith("P"), "title", false), grid);
		// A letter with results hides the empty-result view again.
		assertEquals(View.GONE, recipes.findViewById(R.id.emptySearch).getVisibility());
		// a first page of fewer than 7 recipes asks for no next one
		assertFalse(requests.stream().anyMatch(url -> url.contains("letter=P") && url.endsWith("page=1")));
		assertOpensRecipe(grid, 1);
	}

	@Test
	public void offlineTheListsShowTheConnectionPopUpAndItsRetryLoadsThemOnceOnline() throws Exception {
		StandIn.data();
		// Home's info supplies the special and the chef, at index 1 of each list, that the detail
		// screens need as extras.
		HomeServiceReturn info = StandIn.result(l -> StandIn.service(HomeService.class).getHomeInfo(l));
		Context app = RuntimeEnvironment.getApplication();
		Intent[] screens = { new Intent(app, RecipesMainActivity.class), new Intent(app, ChefsMainActivity.class),
				new Intent(app, SpecialDetailActivity.class).putExtra("special", info.getSpecialsList().get(1)),
				new Intent(app, ChefsDetailActivity.class).putExtra("chef", info.getChefList().get(1)) };
		// Parallel to screens by index: each grid id belongs to the screen at the same position.
		int[] grids = { R.id.gridRecipes, R.id.chefsGridView, R.id.recipesGrid, R.id.recipeList };
		for (int i = 0; i < screens.length; i++) {
			// Going offline before the start makes the first load fail, which shows the connection
			// pop-up.
			Screens.online(false);
			Activity screen = Screens.start(screens[i]);
			Dialog popUp = Screens.dialog();
			assertTrue(popUp instanceof ConnectionPopUp && popUp.isShowing());
			Screens.online(true);
			// Retrying once online must fill the grid, whichever screen it is.
			popUp.findViewById(R.id.retry_btn).performClick();
			GridView grid = (GridView) screen.findViewById(grids[i]);
			Screens.waitFor("the list", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		}
	}
}
