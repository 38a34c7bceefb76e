/*
 * Exercises the phone's search screen: a word typed into inputSearchBox fills three sections,
 * chefs, recipes and recipe shows, and named computes each expected list from the JSON data.
 * Clicking a result opens its screen with the item as an intent extra, a word matching nothing
 * shows noResults, and the cancel icon clears the box. The ordering test holds AsyncTasks back
 * through ShadowPausedAsyncTask's executor so answers arrive out of order. The offline test
 * searches through the ConnectionPopUp's retry.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import static com.nordazo.android.foxlife.core.service.StandIn.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.nordazo.android.foxlife.core.domain.TvSpecial;
import com.nordazo.android.foxlife.core.service.StandIn;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.phone.ui.view.ConnectionPopUp;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The phone's search, opened as the header's search button opens it, after the splash has kept the home info and shows. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	/**
	 * Runs StandIn.data and Screens.splash in that order, then starts SearchActivity directly with
	 * a bare intent.
	 */
	static Activity openSearch() throws Exception {
		StandIn.data();
		Screens.splash();
		return Screens.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
	}

	/** Types a word into the box and waits for the recipes' answer. */
	private static void type(Activity search, String word) {
		((EditText) search.findViewById(R.id.inputSearchBox)).setText(word);
		// Setting the text alone starts the search; loading_rl turning GONE is taken as the answer
		// having come.
		Screens.waitFor("the recipes of " + word, () -> search.findViewById(R.id.loading_rl).getVisibility() == View.GONE);
	}

	/** The titles of the results in one of the screen's sections (after the section's label). */
	private static List<String> titles(Activity search, int section) {
		ViewGroup results = (ViewGroup) search.findViewById(section);
		List<String> titles = new ArrayList<String>();
		// The index starts at 1 because child 0 of a section is its label; a section with no
		// children at all yields an empty list.
		for (int i = 1; i < results.getChildCount(); i++) {
			titles.add(((TextView) results.getChildAt(i).findViewById(R.id.searchItemTitle)).getText().toString());
		}
		return titles;
	}

	/** The names in the data that contain the word as the search looks for it. */
	private static List<String> named(List<JSONObject> objects, String field, String word) {
		// Only the data's names are lower-cased, so word must already be lower case. A missing
		// field becomes an empty string through optString and never matches a non-empty word. The
		// result is in natural String order.
		return objects.stream().map(o -> o.optString(field)).filter(n -> n.toLowerCase().contains(word)).sorted().collect(Collectors.toList());
	}

	@Test
	public void aWordFindsChefsRecipesAndShowsEachResultOpensItsScreenNoResultsAndClear() throws Exception {
		Activity search = openSearch();
		type(search, "de");
		// Chefs and shows are compared unsorted, so the screen must list them in that order;
		// recipes are sorted first, so their order on screen is free.
		assertEquals(named(list("chefs"), "name", "de"), titles(search, R.id.viewSearchChefsContainer));
		assertEquals(named(list("recipes"), "title", "de"), titles(search, R.id.viewSearchRecipesContainer).stream().sorted().collect(Collectors.toList()));
		// Only shows whose kind is recetas are expected among the results.
		List<JSONObject> recipeShows = list("shows").stream().filter(s -> s.optString("kind").equals("recetas")).collect(Collectors.toList());
		assertEquals(named(recipeShows, "name", "de"), titles(search, R.id.viewSearchShowsContainer));
		assertTrue(Screens.texts(search).containsAll(List.of("Chefs", "Recetas", "TV")));

		((ViewGroup) search.findViewById(R.id.viewSearchChefsContainer)).getChildAt(1).performClick();
		// Child 1 is the first result, which matches index 0 of titles.
		assertEquals(titles(search, R.id.viewSearchChefsContainer).get(0), ((Chef) Screens.nextIntent().getSerializableExtra("chef")).getName());
		((ViewGroup) search.findViewById(R.id.viewSearchRecipesContainer)).getChildAt(1).performClick();
		Intent recipe = Screens.nextIntent();
		assertEquals(RecipeDetailsActivity.class.getName(), recipe.getComponent().getClassName());
		assertEquals(titles(search, R.id.viewSearchRecipesContainer).get(0), ((RecipeDetails) recipe.getSerializableExtra(RecipeDetailsActivity.DETAILS)).getFullName());
		((ViewGroup) search.findViewById(R.id.viewSearchShowsContainer)).getChildAt(1).performClick();
		assertEquals(titles(search, R.id.viewSearchShowsContainer).get(0), ((TvSpecial) Screens.nextIntent().getSerializableExtra("special")).getName());

		// For a word nothing contains, noResults shows and all three sections are emptied, labels
		// included, so their child counts sum to 0.
		type(search, "xyz");
		assertEquals(View.VISIBLE, search.findViewById(R.id.noResults).getVisibility());
		assertTrue(Screens.texts(search).contains(search.getString(R.string.no_results_found)));
		assertEquals(0, ((ViewGroup) search.findViewById(R.id.viewSearchRecipesContainer)).getChildCount() + ((ViewGroup) search
				.findViewById(R.id.viewSearchChefsContainer)).getChildCount() + ((ViewGroup) search.findViewById(R.id.viewSearchShowsContainer)).getChildCount());

		// Clearing empties the box and hides the cancel icon itself.
		search.findViewById(R.id.imgCancel).performClick();
		assertEquals("", ((EditText) search.findViewById(R.id.inputSearchBox)).getText().toString());
		assertEquals(View.GONE, search.findViewById(R.id.imgCancel).getVisibility());
	}

	@Test
	public void theRecipesOfAWordNoLongerInTheBoxAreDropped() throws Exception {
		Activity search = openSearch();
		EditText box = (EditText) search.findViewById(R.id.inputSearchBox);
		// two words typed before any answer, answered last word first
		List<Runnable> calls = new ArrayList<Runnable>();
		// AsyncTasks started while the executor is overridden are only queued in calls, not run,
		// so their answers can be delivered in a chosen order.
		ShadowPausedAsyncTask.overrideExecutor(calls::add);
		try {
			box.setText("chocolate");
			box.setText("tiramisú");
		} finally {
			// The reset sits in finally so later tasks run normally even if setText throws.
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
		assertEquals(2, calls.size());
		// The answer for the second word runs first; Screens.idle lets its result reach the screen
		// before the older answer runs.
		calls.get(1).run();
		Screens.idle();
		calls.get(0).run();
		Screens.idle();
		// The late answer for the first word must not replace the list shown for the second.
		assertEquals(named(list("recipes"), "title", "tiramisú"), titles(search, R.id.viewSearchRecipesContainer).stream().sorted().collect(Collectors.toList()));

		// a letter more before the first picture came: the picture of a chef the letter no longer finds never loads
		List<String> requests = Screens.requests();
		// These tasks go to a list nothing keeps, so the search queued for d never runs.
		ShadowPausedAsyncTask.overrideExecutor(new ArrayList<Runnable>()::add);
		try {
			box.setText("d");
		} finally {
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
		box.setText("de");
		// A request for a show picture marks the de results as shown before the test checks what
		// was not requested.
		Screens.waitFor("the show's picture", () -> requests.stream().anyMatch(r -> r.contains("/img/show-5")));
		assertFalse(requests.contains(StandIn.BASE + "/img/chef-4-thumb.png")); // Sofía Medina, found by "d" only
	}

	@Test
	public void aChefFoundWithoutRecipesShowsNoNoResultsAndOfflineTheConnectionPopUpsRetrySearchesAgain() throws Exception {
		Activity search = openSearch();
		// This word finds chefs but no recipes.
		type(search, "me");
		assertEquals(named(list("chefs"), "name", "me"), titles(search, R.id.viewSearchChefsContainer));
		assertEquals(0, ((ViewGroup) search.findViewById(R.id.viewSearchRecipesContainer)).getChildCount());
		// noResults stays hidden because the chefs section has results.
		assertEquals(View.GONE, search.findViewById(R.id.noResults).getVisibility());

		// While offline, typing brings up a ConnectionPopUp instead of results.
		Screens.online(false);
		((EditText) search.findViewById(R.id.inputSearchBox)).setText("pan");
		Screens.idle();
		assertTrue(Screens.dialog() instanceof ConnectionPopUp && Screens.dialog().isShowing());
		Screens.online(true);
		// Retry, once the device is back online, runs the search for the box's word again.
		Screens.dialog().findViewById(R.id.retry_btn).performClick();
		Screens.waitFor("the recipes", () -> titles(search, R.id.viewSearchRecipesContainer).size() > 0);
		assertEquals(named(list("recipes"), "title", "pan"), titles(search, R.id.viewSearchRecipesContainer).stream().sorted().collect(Collectors.toList()));
	}
}
