/*
 * Checks that Robolectric builds the manifest's application as FoxlifeApplication, and that
 * HomeService, reached through StandIn, returns the chefs of StandIn's "chefs" list, compared by
 * count and by the first name. A second onCreate over a saved user the application cannot read
 * must leave no user connected and must not throw.
 */
package com.valroto.android.foxlife.phone.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nordazo.android.foxlife.core.domain.HomeServiceReturn;
import com.nordazo.android.foxlife.core.service.HomeService;
import com.nordazo.android.foxlife.core.service.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FoxlifeApplicationTest {

	@Test
	public void theManifestsApplicationRegistersServicesThatAnswerFromTheServer() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof FoxlifeApplication);

		HomeServiceReturn home = StandIn.result(l -> StandIn.service(HomeService.class).getHomeInfo(l));

		assertEquals(StandIn.list("chefs").size(), home.getChefList().size());
		assertEquals(StandIn.list("chefs").get(0).getString("name"), home.getChefList().get(0).getName());

		// a kept user that this version cannot read: started again, no user, and no crash
		FoxlifeApplication app = (FoxlifeApplication) RuntimeEnvironment.getApplication();
		// Writes the unreadable value under "user" in the private "foxlife" preferences, and then
		// runs onCreate again so that it loads that value.
		app.getSharedPreferences("foxlife", 0).edit().putString("user", "cm9ib3Q=").commit();
		app.onCreate();
		assertFalse(app.isUserConnected());
	}
}
