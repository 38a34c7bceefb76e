/*
 * Starts the tablet through both splashes and opens ChefDetailActivity for the first chef of the
 * kept home info. It then checks the header, the recipe list, the flipper of shows with its dots,
 * the four sorts, and the letter bar with its paging. Last, it swaps to another chef through the
 * search box. Expected values come from StandIn's chefs, shows and recipes, ordered by
 * Tablet.recipes. The steps must keep their order: the page request is counted right after the
 * letter tap, and the recent sort puts the list back before the search.
 */
package com.valroto.android.foxlife.tablet.ui.activity;

import static com.nordazo.android.foxlife.core.service.StandIn.find;
import static com.valroto.android.foxlife.tablet.ui.activity.HomeActivityTest.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.TvSpecial;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.Tablet;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A chef on the tablet, opened with the chef of the home info (from Home, the chefs or the search). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-land")
public class ChefDetailActivityTest {

	/** Taps a sort (or a letter) and gives the recipes the list then holds. */
	static List<String> sortBy(Activity screen, View sort, int list, int progress) {
		AdapterView<?> recipes = (AdapterView<?>) screen.findViewById(list);
		// The adapter from before the tap is kept so the wait can tell the new list from the old
		// one; counts alone would match at once when two sorts hold the same recipes.
		Object before = recipes.getAdapter();
		sort.performClick();
		// Both conditions must hold, so the names are read only once a new adapter is set and the
		// progress view is gone.
		Screens.waitFor("the sorted recipes", () -> recipes.getAdapter() != before && screen.findViewById(progress).getVisibility() == View.GONE);
		return Tablet.names(recipes);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		// Reads through the decor view so any id in the window is found.
		return text(screen.getWindow().getDecorView(), id);
	}

	@Test
	public void theChefsShowsAndRecipesInFourSortsAndAnotherChefFromTheSearch() throws Exception {
		Tablet.splash();
		// The chef comes from the home info the splash kept, and its JSON record is found by id,
		// so name, description and shows are checked against the same data.
		Chef chef = FoxlifeApplication.getAppContext().getHomeInfo().getChefList().get(0);
		JSONObject data = find("chefs", "id", chef.getId());
		// The extras go in as name, value pairs; returnHome false is what the chefs screen passes.
		Activity screen = Tablet.open(ChefDetailActivity.class, "chef", chef, "returnHome", false);
		ListView list = (ListView) screen.findViewById(R.id.recipesListView);
		// Recipes load after the screen starts, so the test waits for a non-empty list before
		// reading the header.
		Screens.waitFor("the recipes", () -> list.getAdapter().getCount() > 0);
		// The default order is newest first; ties go to the higher id, because the comparator is
		// reversed.
		List<String> recent = Tablet.recipes(r -> r.optInt("chef") == data.optInt("id"), "published");
		// The label joins the name and the recipe count; with 3 recipes it reads the name followed
		// by " (3 recetas)".
		assertEquals(data.getString("name") + " (" + recent.size() + " recetas)", text(screen, R.id.labelNameAndRecipes));
		assertEquals(data.getString("description"), text(screen, R.id.labelDescription));
		assertEquals(recent, Tablet.names(list));

		// the chef's shows, one a page of the flipper with its dot; a show opens its page
		ViewFlipper shows = (ViewFlipper) screen.findViewById(R.id.showsFlipper);
		int count = data.getJSONArray("shows").length();
		// Waits for one page per show id of the chef.
		Screens.waitFor("the shows", () -> shows.getChildCount() == count);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < shows.getChildCount(); i++) {
			names.add(text(shows.getChildAt(i), R.id.labelShowName));
		}
		List<String> expected = new ArrayList<String>();
		for (int i = 0; i < data.getJSONArray("shows").length(); i++) {
			expected.add(find("shows", "showId", data.getJSONArray("shows").getInt(i)).getString("name"));
		}
		// Both lists are sorted before the compare, so only which shows appear is checked, not the
		// page order.
		assertEquals(expected.stream().sorted().collect(Collectors.toList()), names.stream().sorted().collect(Collectors.toList()));
		RadioGroup dots = (RadioGroup) screen.findViewById(R.id.flipperIndex);
		assertEquals(shows.getChildCount(), dots.getChildCount());
		assertEquals(dots.getChildAt(0).getId(), dots.getCheckedRadioButtonId());
		shows.getCurrentView().performClick();
		// Tapping the shown page opens ShowDetailsActivity with that page's show under "show".
		assertEquals(names.get(0), ((TvSpecial) assertOpens(ShowDetailsActivity.class).getSerializableExtra("show")).getName());
		Screens.swipe(screen, shows, true); // a swipe over the flipper turns its page and its dot
		// This needs the chef to have at least two shows in the data.
		assertEquals(1, shows.getDisplayedChild());
		assertEquals(dots.getChildAt(1).getId(), dots.getCheckedRadioButtonId());

		// the sorts, and the A-Z bar with its letters
		int progress = R.id.progressBarChefDetails;
		// Votes go highest first; equal votes fall back to the higher id.
		assertEquals(Tablet.recipes(r -> r.optInt("chef") == data.optInt("id"), "votes"), sortBy(screen, screen.findViewById(R.id.labelMostVotedFilter), R.id.recipesListView, progress));
		// The chosen sort's label turns white.
		assertEquals(screen.getResources().getColor(R.color.white), ((TextView) screen.findViewById(R.id.labelMostVotedFilter)).getCurrentTextColor());
		assertEquals(Tablet.recipes(r -> r.optInt("chef") == data.optInt("id"), "comments"), sortBy(screen, screen.findViewById(R.id.labelMostCommentedFilter), R.id.recipesListView, progress));
		List<String> az = Tablet.recipes(r -> r.optInt("chef") == data.optInt("id"), "title");
		// Titles go A to Z, ignoring case; ties go to the lower id, because this order is not
		// reversed.
		assertEquals(az, sortBy(screen, screen.findViewById(R.id.labelAlphabeticFilter), R.id.recipesListView, progress));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.scrollLetters).getVisibility());
		// Child 0 of the bar comes before the letters, so 'P' sits at 'P' - 'A' + 1 = 16.
		View letterP = ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.scrollLetters)).getChildAt(0)).getChildAt('P' - 'A' + 1);
		List<String> requests = Screens.requests();
		assertEquals(az.stream().filter(t -> t.startsWith("P")).collect(Collectors.toList()), sortBy(screen, letterP, R.id.recipesListView, progress));
		// the list shown to its end asks once for the next page, which adds nothing when the server has no more
		Screens.poll(() -> false, 500);
		// Exactly one request for letter P and page 1, so reaching the end does not ask again and
		// again.
		assertEquals(1, requests.stream().filter(r -> r.contains("letter=P") && r.contains("page=1")).count());
		assertEquals(az.stream().filter(t -> t.startsWith("P")).collect(Collectors.toList()), Tablet.names(list));
		// An empty next page raises no toast.
		assertNull(ShadowToast.getLatestToast());
		assertEquals(recent, sortBy(screen, screen.findViewById(R.id.labelRecentFilter), R.id.recipesListView, progress));

		// another chef chosen in the search is shown here
		JSONObject other = find("chefs", "id", 2);
		screen.findViewById(R.id.buttonSearch).performClick();
		((EditText) screen.findViewById(R.id.inputSearchBox)).setText(other.getString("name"));
		// Kept so the wait below tells the other chef's list from this one.
		Object before = list.getAdapter();
		((ViewGroup) screen.findViewById(R.id.searchResultContainer)).getChildAt(0).performClick();
		Screens.waitFor("the other chef's recipes", () -> list.getAdapter() != before && list.getAdapter().getCount() > 0);
		// The chef picked in the search is shown in this same screen; no new screen is started.
		assertNull(Screens.startedIntent(100));
		assertEquals(View.GONE, screen.findViewById(R.id.viewSearchBox).getVisibility());
		assertEquals(Tablet.recipes(r -> r.optInt("chef") == 2, "published"), Tablet.names(list));
		assertEquals(other.getString("name") + " (" + Tablet.recipes(r -> r.optInt("chef") == 2, "published").size() + " recetas)", text(screen, R.id.labelNameAndRecipes));
		// The other chef has one show, so the wait is for the flipper to shrink to a single page.
		Screens.waitFor("the other chef's shows", () -> shows.getChildCount() == 1);
		assertEquals(find("shows", "showId", other.getJSONArray("shows").getInt(0)).getString("name"), text(shows.getChildAt(0), R.id.labelShowName));
		assertEquals(other.getString("description"), text(screen, R.id.labelDescription));
	}
}
