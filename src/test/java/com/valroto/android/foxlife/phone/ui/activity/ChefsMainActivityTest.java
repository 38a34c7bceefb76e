/*
 * Opens ChefsMainActivity twice, first with the home info kept in the application and then with
 * none kept. Both times the grid's cell titles must equal the names in StandIn's "chefs" list, and
 * afterwards the application must hold home info with every chef. A click on the third cell must
 * start ChefsDetailActivity with that chef as its "chef" extra.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import static com.nordazo.android.foxlife.core.service.StandIn.list;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.HomeServiceReturn;
import com.nordazo.android.foxlife.core.service.HomeService;
import com.nordazo.android.foxlife.core.service.StandIn;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chefs on a phone, opened from Home's "more" cell or the menu. */
@RunWith(RobolectricTestRunner.class)
public class ChefsMainActivityTest {

	@Test
	public void theGridShowsTheChefsOfTheHomeInfoOrOfTheServerAndAChefOpensItsDetail() throws Exception {
		StandIn.data();
		FoxlifeApplication app = FoxlifeApplication.getAppContext();
		for (boolean kept : new boolean[] { true, false }) {
			HomeServiceReturn info = StandIn.result(l -> StandIn.service(HomeService.class).getHomeInfo(l));
			// With null the screen has no kept chefs; the check on getHomeInfo below needs home
			// info to be kept in that case too.
			app.setHomeInfo(kept ? info : null);
			Activity chefs = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ChefsMainActivity.class));
			GridView grid = (GridView) chefs.findViewById(R.id.chefsGridView);
			// The adapter is set only once the chefs are loaded.
			Screens.waitFor("the chefs", () -> grid.getAdapter() != null);
			assertEquals(StartTest.names(list("chefs"), "name"), StartTest.cellTitles(grid));
			assertEquals(list("chefs").size(), app.getHomeInfo().getChefList().size());

			// Position 2 is the third cell; getChildAt(2) needs at least three cells laid out.
			grid.performItemClick(grid.getChildAt(2), 2, 2);
			Intent chef = Screens.nextIntent();
			assertEquals(ChefsDetailActivity.class.getName(), chef.getComponent().getClassName());
			assertEquals(list("chefs").get(2).getString("name"), ((Chef) chef.getSerializableExtra("chef")).getName());
		}
	}
}
