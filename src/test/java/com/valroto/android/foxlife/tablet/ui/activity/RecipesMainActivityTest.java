package com.valroto.android.foxlife.tablet.ui.activity;

import static com.valroto.android.foxlife.tablet.ui.activity.ChefDetailActivityTest.sortBy;
import static com.valroto.android.foxlife.tablet.ui.activity.HomeActivityTest.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.Tablet;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The tablet's recipes, opened from the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-land")
public class RecipesMainActivityTest {

	@Test
	public void theGridInFourSortsAndByLetterAndARecipeOpensItsDetails() throws Exception {
		Tablet.splash();
		Activity screen = Tablet.open(RecipesMainActivity.class);
		GridView grid = (GridView) screen.findViewById(R.id.recipesGrid);
		int progress = R.id.progressRecipe;
		// The load is over only when the grid has items and the progress view is gone; either
		// alone could pass too early.
		Screens.waitFor("the recipes", () -> grid.getAdapter().getCount() > 0 && screen.findViewById(progress).getVisibility() == View.GONE);
		// The filter takes every recipe; the grid opens sorted by "published".
		assertEquals(Tablet.recipes(r -> true, "published"), Tablet.names(grid));
		// The letters bar stays hidden until the alphabetical sort is chosen.
		assertEquals(View.GONE, screen.findViewById(R.id.lettersLayout).getVisibility());

		// sortBy clicks the label and returns the grid's names after the reload; the chosen label
		// turns white and the others stay orange.
		assertEquals(Tablet.recipes(r -> true, "votes"), sortBy(screen, screen.findViewById(R.id.voted_filter_label), R.id.recipesGrid, progress));
		assertEquals(screen.getResources().getColor(R.color.white), ((TextView) screen.findViewById(R.id.voted_filter_label)).getCurrentTextColor());
		assertEquals(screen.getResources().getColor(R.color.orange), ((TextView) screen.findViewById(R.id.recent_filter_label)).getCurrentTextColor());
		assertEquals(Tablet.recipes(r -> true, "comments"), sortBy(screen, screen.findViewById(R.id.commented_filter_label), R.id.recipesGrid, progress));
		List<String> az = Tablet.recipes(r -> true, "title");
		assertEquals(az, sortBy(screen, screen.findViewById(R.id.alpha_filter_label), R.id.recipesGrid, progress));
		ViewGroup letters = (ViewGroup) screen.findViewById(R.id.lettersLayout);
		assertEquals(View.VISIBLE, letters.getVisibility());
		// Taken before the letter is clicked and read after, so it must include the letter's
		// requests.
		List<String> requests = Screens.requests();
		// 'P' - 'A' + 1 is 16, as the bar's letters start at child 1; the chosen letter turns
		// light gray and child 0 stays hint gray.
		assertEquals(az.stream().filter(t -> t.startsWith("P")).collect(Collectors.toList()), sortBy(screen, letters.getChildAt('P' - 'A' + 1), R.id.recipesGrid, progress));
		assertEquals(screen.getResources().getColor(R.color.lightGray), ((TextView) letters.getChildAt('P' - 'A' + 1)).getCurrentTextColor());
		assertEquals(screen.getResources().getColor(R.color.hintGray), ((TextView) letters.getChildAt(0)).getCurrentTextColor());
		// the grid shown to its end asks once for the next page, which adds nothing when the server has no more
		Screens.poll(() -> false, 500);
		// Exactly one request for page 1 of letter P, and the grid still holds only the first
		// page's recipes.
		assertEquals(1, requests.stream().filter(r -> r.contains("letter=P") && r.contains("page=1")).count());
		assertEquals(az.stream().filter(t -> t.startsWith("P")).collect(Collectors.toList()), Tablet.names(grid));
		// An empty further page shows no toast.
		assertNull(ShadowToast.getLatestToast());

		grid.getChildAt(1).performClick();
		RecipeDetails details = (RecipeDetails) assertOpens(RecipeDetailsActivity.class).getSerializableExtra("details");
		// The details passed to the recipe screen belong to the clicked cell, the grid's second
		// name.
		assertEquals(Tablet.names(grid).get(1), details.getFullName());
	}

	@Test
	public void offlineTheRecipesAndAChefsRecipesTellThereIsNoConnection() throws Exception {
		Tablet.splash();
		// Off line, both screens must answer with the no_results_found toast and an empty list.
		Screens.online(false);
		Activity recipes = Tablet.open(RecipesMainActivity.class);
		assertEquals(recipes.getString(R.string.no_results_found), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((GridView) recipes.findViewById(R.id.recipesGrid)).getAdapter().getCount());
		// The chef is the first of the home info read at the splash, so the screen opens without a
		// request.
		Activity chef = Tablet.open(ChefDetailActivity.class, "chef", FoxlifeApplication.getAppContext().getHomeInfo().getChefList().get(0), "returnHome", false);
		assertEquals(chef.getString(R.string.no_results_found), ShadowToast.getTextOfLatestToast());
		// The chef's progress bar is hidden even though nothing loaded.
		assertEquals(View.GONE, chef.findViewById(R.id.progressBarChefDetails).getVisibility());
		assertEquals(0, ((ListView) chef.findViewById(R.id.recipesListView)).getAdapter().getCount());
	}
}
