/*
 * Robolectric test of the tablet's special screen, opened with the first special of the home info
 * loaded by the app's start. The expected recipe lists are built by `titles` from the raw records
 * of that special's recipes, in the same order the screen's four sorts must show.
 * `shownAfterClicking` taps a sort or letter and reads the list only once a new adapter with items
 * has replaced the previous one; `letter` finds a letter of the A-Z bar by its text.
 */
package com.valroto.android.foxlife.tablet.ui.activity;

import static com.nordazo.android.foxlife.core.service.StandIn.find;
import static com.nordazo.android.foxlife.core.service.StandIn.list;
import static com.nordazo.android.foxlife.core.service.StandIn.result;
import static com.nordazo.android.foxlife.core.service.StandIn.service;
import static com.nordazo.android.foxlife.core.service.StandIn.strings;
import static com.valroto.android.foxlife.tablet.ui.activity.ShowDetailsActivityTest.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.TvSpecial;
import com.nordazo.android.foxlife.core.service.SpecialService;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.Tablet;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A special on the tablet, started as Home starts it, with the special of the home info. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-land")
public class SpecialDetailActivityTest {

	/** Clicks a view of the screen, and gives the titles of the recipes its list shows then. */
	private static List<String> shownAfterClicking(View view, ListView recipes) {
		// The old adapter is kept so the wait can tell a fresh load from the list still showing
		// the previous sort.
		Adapter before = recipes.getAdapter();
		view.performClick();
		// The wait also needs at least one item, so a click that yields an empty list would never
		// end it; the empty case is checked with a plain click instead.
		Screens.waitFor("the recipes", () -> recipes.getAdapter() != before && recipes.getAdapter().getCount() > 0);
		return items(recipes.getAdapter(), Recipe::getName);
	}

	@Test
	public void theSpecialsPictureAndCountAndItsRecipesInTheFourSorts() throws Exception {
		Tablet.splash();
		// The home info is filled by the app's start that `Tablet.splash` runs.
		TvSpecial special = FoxlifeApplication.getAppContext().getHomeInfo().getSpecialsList().get(0);
		// The ids come as strings from the show record's `recipes` array and select the special's
		// recipes from all of them.
		List<String> ids = strings(find("shows", "id", special.getId()).getJSONArray("recipes"));
		List<JSONObject> recipes = list("recipes").stream().filter(r -> ids.contains(r.optString("id"))).collect(Collectors.toList());
		// `returnHome` true marks the start as coming from Home.
		Activity screen = Tablet.open(SpecialDetailActivity.class, "special", special, "returnHome", true);

		// the picture and the count, then the newest recipes first
		ListView list = (ListView) screen.findViewById(R.id.recipesListView);
		Screens.waitFor("the recipes", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// The detail call gives the big image address, which the async image view keeps as its
		// tag.
		Pair<TvSpecial, ArrayList<String>> data = result(l -> service(SpecialService.class).getTvSpecialData(l, special.getId()));
		assertEquals(data.first.getImageBigUrl(), screen.findViewById(R.id.special_async_image).getTag());
		// The label joins the name and the recipe count, e.g. 12 recipes give "Name (12 recetas)".
		assertEquals(special.getName() + " (" + ids.size() + " recetas)",
				((TextView) screen.findViewById(R.id.labelNameAndRecipes)).getText().toString());
		// Newest first means descending by `published`, with ties by descending id.
		assertEquals(titles(recipes, Comparator.comparing(r -> r.optString("published")), true), items(list.getAdapter(), Recipe::getName));

		// the most voted, the most commented, and A-Z with its letters
		assertEquals(titles(recipes, Comparator.comparingInt(r -> r.optInt("votes")), true),
				shownAfterClicking(screen.findViewById(R.id.labelMostVotedFilter), list));
		assertEquals(titles(recipes, Comparator.comparingInt(r -> r.optInt("comments")), true),
				shownAfterClicking(screen.findViewById(R.id.labelMostCommentedFilter), list));
		assertEquals(titles(recipes, Comparator.comparing(r -> r.optString("title")), false),
				shownAfterClicking(screen.findViewById(R.id.labelAlphabeticFilter), list));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.scrollLetters).getVisibility());
		// The letters are the children of the scroll view's first child.
		ViewGroup letters = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.scrollLetters)).getChildAt(0);
		// The letter filter keeps titles starting with P in plain title order, with no
		// tie-breaking by id.
		assertEquals(recipes.stream().map(r -> r.optString("title")).filter(t -> t.startsWith("P")).sorted().collect(Collectors.toList()),
				shownAfterClicking(letter(letters, "P"), list));

		// a letter none of its recipes starts with: an empty list and its message
		letter(letters, "Z").performClick();
		Screens.waitFor("the message", () -> screen.getString(R.string.no_results_found).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getAdapter().getCount());
		// This confirms that no recipe starts with Z, so the empty list is the expected outcome.
		assertTrue(recipes.stream().noneMatch(r -> r.optString("title").startsWith("Z")));
	}

	/** The letter of the A-Z bar that shows the text. */
	private static View letter(ViewGroup letters, String text) {
		for (int i = 0; i < letters.getChildCount(); i++) {
			if (((TextView) letters.getChildAt(i)).getText().toString().equals(text)) {
				return letters.getChildAt(i);
			}
		}
		// A missing letter fails the test instead of returning null.
		throw new AssertionError("no letter " + text);
	}

	/** The titles of recipes in a sort, ties by id, as the server sorts them. */
	private static List<String> titles(List<JSONObject> recipes, Comparator<JSONObject> sort, boolean descending) {
		// Ties are broken by id; reversing the comparator also reverses the tie, e.g. two recipes
		// with 5 votes and ids 3 and 7 come as 7, then 3.
		Comparator<JSONObject> order = sort.thenComparingInt(r -> r.optInt("id"));
		return recipes.stream().sorted(descending ? order.reversed() : order).map(r -> r.optString("title")).collect(Collectors.toList());
	}
}
