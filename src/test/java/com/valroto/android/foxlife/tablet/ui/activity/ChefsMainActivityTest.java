/*
 * Opens ChefsMainActivity after the splash and reads the chef grid. A tap on a cell opens the
 * recipes preview below that cell's row. The test checks what the preview holds and what its
 * recipe and its header open. The cells and preview helpers both rely on the container's layout:
 * each row of cells is followed by its preview.
 */
package com.valroto.android.foxlife.tablet.ui.activity;

import static com.nordazo.android.foxlife.core.service.StandIn.list;
import static com.valroto.android.foxlife.phone.ui.activity.StartTest.names;
import static com.valroto.android.foxlife.tablet.ui.activity.HomeActivityTest.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.tablet.Tablet;
import com.valroto.android.foxlife.tablet.ui.view.ChefListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tablet's chefs, opened from the menu after the splash has kept the home info and the screen's size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-land")
public class ChefsMainActivityTest {

	/** The chef cells, row by row. */
	private static List<View> cells(Activity chefs) {
		List<View> cells = new ArrayList<View>();
		ViewGroup container = (ViewGroup) chefs.findViewById(R.id.viewChefsContainer);
		// The step is 2 because rows and previews alternate; for children [row0, preview0, row1,
		// preview1], cells come from children 0 and 2.
		for (int row = 0; row < container.getChildCount(); row += 2) {
			ViewGroup cellsOfRow = (ViewGroup) container.getChildAt(row);
			for (int i = 0; i < cellsOfRow.getChildCount(); i++) {
				cells.add(cellsOfRow.getChildAt(i));
			}
		}
		return cells;
	}

	/** The recipes preview under a cell's row. */
	private static ViewGroup preview(View cell) {
		// The cell's parent is its row and the row's parent is the container; the preview is the
		// child right after the row.
		ViewGroup container = (ViewGroup) cell.getParent().getParent();
		return (ViewGroup) container.getChildAt(container.indexOfChild((View) cell.getParent()) + 1);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void aChefShowsTheNewestRecipesInItsRowsPreviewWhichOpensTheRecipeOrTheChef() throws Exception {
		Tablet.splash();
		Activity chefs = Tablet.open(ChefsMainActivity.class);
		List<View> cells = cells(chefs);
		// The cells, read row by row, must match the chef names in StandIn's order.
		assertEquals(names(list("chefs"), "name"), cells.stream().map(c -> text(c, R.id.cell_title)).collect(Collectors.toList()));
		// Counted from the first row, so cells.get(perRow) is the first cell of the second row.
		int perRow = ((ViewGroup) cells.get(0).getParent()).getChildCount();
		assertFalse(cells.stream().anyMatch(c -> preview(c).getVisibility() == View.VISIBLE));

		JSONObject chef = list("chefs").get(1);
		cells.get(1).performClick();
		ViewGroup preview = preview(cells.get(1));
		ViewGroup recipes = (ViewGroup) preview.findViewById(R.id.chef_recipes_container);
		Screens.waitFor("the chef's recipes", () -> recipes.getChildCount() > 0);
		List<String> newest = Tablet.recipes(r -> r.optInt("chef") == chef.optInt("id"), "published");
		// The preview holds the perRow - 1 newest recipes, so with 4 cells a row that is 3 titles.
		// Texts are filtered to recipe titles because the preview also shows other labels, and the
		// chef needs at least perRow - 1 recipes.
		assertEquals(newest.subList(0, perRow - 1), Screens.texts(recipes).stream().filter(newest::contains).collect(Collectors.toList()));
		assertEquals(chef.getString("name"), text(preview, R.id.chef_title_name));
		// This label spells "Recetas" with a capital, unlike the chef detail header.
		assertEquals("(" + newest.size() + " Recetas)", text(preview, R.id.chef_subtitle_recipes));

		// a chef of another row closes this preview and opens its own
		cells.get(perRow).performClick();
		Screens.waitFor("the other chef's recipes", () -> ((ViewGroup) preview(cells.get(perRow)).findViewById(R.id.chef_recipes_container)).getChildCount() > 0);
		// Opening the second row's preview hides the first.
		assertEquals(View.GONE, preview.getVisibility());
		assertEquals(list("chefs").get(perRow).getString("name"), text(preview(cells.get(perRow)), R.id.chef_title_name));

		cells.get(1).performClick();
		Screens.waitFor("the chef's recipes", () -> recipes.getChildCount() > 0);
		// The first recipe child is the newest, so it opens that recipe's details.
		recipes.getChildAt(0).performClick();
		Intent recipe = assertOpens(RecipeDetailsActivity.class);
		assertEquals(newest.get(0), ((RecipeDetails) recipe.getSerializableExtra("details")).getFullName());
		// From this screen returnHome is false, while Home's cells pass true.
		assertFalse(recipe.getBooleanExtra("returnHome", true));
		// The preview's header frame opens the chef's own page.
		preview.findViewById(R.id.home_cell_frame).performClick();
		Intent chefPage = assertOpens(ChefDetailActivity.class);
		assertEquals(chef.getString("name"), ((Chef) chefPage.getSerializableExtra("chef")).getName());
		assertFalse(chefPage.getBooleanExtra("returnHome", true));
	}
}
