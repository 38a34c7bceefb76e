/*
 * Starts SpecialDetailActivity with the first special of the Home info that HomeService returns,
 * passed under the "special" extra. Expected values come from the "shows" record with the same id,
 * so StandIn.data() has to run before both the service call and StandIn.find. The test then checks
 * the picture, the title, and the recipe grid in four orders and under a letter filter, using the
 * sorting and grid helpers of RecipesMainActivityTest.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import static com.valroto.android.foxlife.phone.ui.activity.RecipesMainActivityTest.assertOpensRecipe;
import static com.valroto.android.foxlife.phone.ui.activity.RecipesMainActivityTest.assertShows;
import static com.valroto.android.foxlife.phone.ui.activity.RecipesMainActivityTest.letter;
import static com.valroto.android.foxlife.phone.ui.activity.RecipesMainActivityTest.sorted;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordazo.android.foxlife.core.domain.HomeServiceReturn;
import com.nordazo.android.foxlife.core.domain.TvSpecial;
import com.nordazo.android.foxlife.core.service.HomeService;
import com.nordazo.android.foxlife.core.service.StandIn;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;

import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A special on a phone, opened from Home with the special of the home info. */
@RunWith(RobolectricTestRunner.class)
public class SpecialDetailActivityTest {

	@Test
	public void theSpecialsPictureNameAndRecipesInEachSortAndByLetterOpenTheirDetails() throws Exception {
		StandIn.data();
		HomeServiceReturn info = StandIn.result(l -> StandIn.service(HomeService.class).getHomeInfo(l));
		TvSpecial special = info.getSpecialsList().get(0);
		JSONObject data = StandIn.find("shows", "id", special.getId());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialDetailActivity.class).putExtra("special", special);
		Activity detail = Screens.start(intent);

		ImageView picture = (ImageView) detail.findViewById(R.id.imgSpecial);
		Drawable placeholder = picture.getDrawable();
		// The picture loads after the screen starts, so the test waits until the drawable differs
		// from the one shown at first rather than testing it for null.
		Screens.waitFor("the special's picture", () -> picture.getDrawable() != placeholder);
		assertEquals(data.getString("name"), ((TextView) detail.findViewById(R.id.title)).getText().toString());
		// Ids are wrapped in commas so that only whole ids match: for recipes [3, 7, 12] the
		// string is ",3,7,12,", and a recipe with id 1 looks for ",1,", which is absent, though
		// "1" alone would match inside "12".
		String ids = "," + data.getJSONArray("recipes").join(",") + ",";
		Predicate<JSONObject> its = r -> ids.contains("," + r.optInt("id") + ",");
		GridView grid = (GridView) detail.findViewById(R.id.recipesGrid);
		assertShows(sorted(its, "published", true), grid);
		// Each tab click re-sorts the same grid, so the grid is read again after every click.
		detail.findViewById(R.id.textTopVoted).performClick();
		assertShows(sorted(its, "votes", true), grid);
		detail.findViewById(R.id.textTopComment).performClick();
		assertShows(sorted(its, "comments", true), grid);
		detail.findViewById(R.id.textOrderAz).performClick();
		assertShows(sorted(its, "title", false), grid);
		letter(detail, "P");
		assertShows(sorted(its.and(r -> r.optString("title").startsWith("P")), "title", false), grid);
		assertOpensRecipe(grid, 0);
	}
}
