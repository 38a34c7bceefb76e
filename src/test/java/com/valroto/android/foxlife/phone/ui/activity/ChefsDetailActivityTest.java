/*
 * Opens ChefsDetailActivity with a Chef taken from HomeService's home info and checks the screen
 * against that chef's row in StandIn's "chefs" data. The first test covers the name, the picture,
 * the show flipper with its dots and swipe, the show texts, and the recipe grid in each sort and
 * under a letter filter, then opens a recipe. The grid checks use the helpers sorted, assertShows,
 * letter and assertOpensRecipe shared from RecipesMainActivityTest. The second test takes a chef
 * with two recipes, checks that the grid stays at two cells, and reopens the screen offline to
 * check that the connection dialog's retry loads shows and recipes.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import static com.valroto.android.foxlife.phone.ui.activity.RecipesMainActivityTest.assertOpensRecipe;
import static com.valroto.android.foxlife.phone.ui.activity.RecipesMainActivityTest.assertShows;
import static com.valroto.android.foxlife.phone.ui.activity.RecipesMainActivityTest.letter;
import static com.valroto.android.foxlife.phone.ui.activity.RecipesMainActivityTest.sorted;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.HomeServiceReturn;
import com.nordazo.android.foxlife.core.service.HomeService;
import com.nordazo.android.foxlife.core.service.StandIn;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A chef on a phone, opened from Home's or the chefs' grid with the chef of the home info. */
@RunWith(RobolectricTestRunner.class)
public class ChefsDetailActivityTest {

	@Test
	public void theChefsPictureNameShowsAndRecipesInEachSortAndByLetterPageAndOpenTheirDetails() throws Exception {
		StandIn.data();
		HomeServiceReturn info = StandIn.result(l -> StandIn.service(HomeService.class).getHomeInfo(l));
		Chef chef = info.getChefList().get(0);
		// The chef's row is matched by id; its "name" and its "shows" array of show ids give the
		// expected values.
		JSONObject data = StandIn.find("chefs", "id", chef.getId());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChefsDetailActivity.class).putExtra("chef", chef);
		Activity detail = Screens.start(intent);

		assertEquals(data.getString("name"), ((TextView) detail.findViewById(R.id.title)).getText().toString());
		ImageView picture = (ImageView) detail.findViewById(R.id.imgChef);
		// the placeholder is a small picture; the chef's picture comes at the view's width
		Screens.waitFor("the chef's picture", () -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == picture.getWidth());
		ViewFlipper shows = (ViewFlipper) detail.findViewById(R.id.showsFlipper);
		int count = data.getJSONArray("shows").length();
		// Shows arrive after the screen starts, so the test waits until the flipper has one page
		// per id in the chef's "shows".
		Screens.waitFor("the chef's shows", () -> shows.getChildCount() == count);
		RadioGroup dots = (RadioGroup) detail.findViewById(R.id.flipperIndex);
		assertEquals(View.VISIBLE, dots.getVisibility());
		// There must be one dot per page, and the first dot is checked before any swipe.
		assertEquals(shows.getChildCount(), dots.getChildCount());
		assertEquals(dots.getChildAt(0).getId(), dots.getCheckedRadioButtonId());
		Screens.swipe(detail, shows, true); // a swipe over the flipper turns its page and its dot
		// One swipe moves both the page and the checked dot from 0 to 1.
		assertEquals(1, shows.getDisplayedChild());
		assertEquals(dots.getChildAt(1).getId(), dots.getCheckedRadioButtonId());
		// Sets, because only the content is compared and not the page order; equal entries merge.
		Set<String> expected = new HashSet<String>();
		Set<String> shown = new HashSet<String>();
		for (int i = 0; i < count; i++) {
			// Each id in the chef's "shows" array is looked up by the "showId" field of the
			// "shows" table.
			JSONObject show = StandIn.find("shows", "showId", data.getJSONArray("shows").get(i));
			expected.add(show.getString("name") + "|" + show.getString("tuneIn") + "|" + show.getString("synopsis"));
			// A page's texts are those of the parent view of its show-name label, joined with "|";
			// a show with name "A", tune-in "B" and synopsis "C" must give "A|B|C".
			shown.add(String.join("|", Screens.texts((View) shows.getChildAt(i).findViewById(R.id.labelShowName).getParent())));
		}
		assertEquals(expected, shown);
		// When the chef has shows, the no-shows notice stays hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.noInfoShows).getVisibility());

		// optInt gives 0 for a recipe without "chef", so such recipes match only a chef whose id
		// is 0.
		Predicate<JSONObject> ofChef = r -> r.optInt("chef") == chef.getId();
		GridView grid = (GridView) detail.findViewById(R.id.recipeList);
		// Before any tab is touched the grid is in "published" order; each tab click below sorts
		// it again by its own field.
		assertShows(sorted(ofChef, "published", true), grid);
		detail.findViewById(R.id.textTopVoted).performClick();
		assertShows(sorted(ofChef, "votes", true), grid);
		detail.findViewById(R.id.textTopComment).performClick();
		assertShows(sorted(ofChef, "comments", true), grid);
		detail.findViewById(R.id.textOrderAz).performClick();
		assertShows(sorted(ofChef, "title", false), grid);
		// The letter "T" keeps only titles starting with "T", still in title order.
		letter(detail, "T");
		assertShows(sorted(ofChef.and(r -> r.optString("title").startsWith("T")), "title", false), grid);
		// The first cell of the filtered grid must open its recipe.
		assertOpensRecipe(grid, 0);
	}

	@Test
	public void aChefWithTwoRecipesShowsBoth() throws Exception {
		StandIn.data();
		HomeServiceReturn info = StandIn.result(l -> StandIn.service(HomeService.class).getHomeInfo(l));
		// findFirst().get() throws when no chef has exactly two recipes, so the data must hold
		// one.
		Chef chef = info.getChefList().stream().filter(c -> c.getRecipesAmount() == 2).findFirst().get();
		Activity detail = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ChefsDetailActivity.class).putExtra("chef", chef));
		GridView grid = (GridView) detail.findViewById(R.id.recipeList);
		assertShows(sorted(r -> r.optInt("chef") == chef.getId(), "published", true), grid);
		// A condition that is never true makes the poll run the full 500 ms; the adapter must
		// still hold exactly two recipes afterwards.
		Screens.poll(() -> false, 500); // the cells drawn again ask for no more
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(View.GONE, detail.findViewById(R.id.emptySearch).getVisibility());

		// opened offline, the connection pop-up's retry brings the chef's shows and recipes
		Screens.online(false);
		Activity offline = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ChefsDetailActivity.class).putExtra("chef", chef));
		Screens.online(true);
		Screens.dialog().findViewById(R.id.retry_btn).performClick();
		// After the retry, the flipper is expected to reach two pages.
		Screens.waitFor("the chef's shows", () -> ((ViewFlipper) offline.findViewById(R.id.showsFlipper)).getChildCount() == 2);
		assertShows(sorted(r -> r.optInt("chef") == chef.getId(), "published", true), (GridView) offline.findViewById(R.id.recipeList));
	}
}
