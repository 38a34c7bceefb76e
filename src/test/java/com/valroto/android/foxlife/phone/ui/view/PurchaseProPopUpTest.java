/*
 * Opens the Pro version's pop-up from SearchActivity's menu with no purchase recorded, and checks
 * its title and both buttons. Pressing access starts a purchase that ends with the service-error
 * toast, leaves the app unpaid and keeps the pop-up open; no thanks then closes it.
 */
package com.valroto.android.foxlife.phone.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.nordazo.android.foxlife.core.service.StandIn;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.SearchActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Pro version's pop-up, as the menu's shopping list shows it to a user who has not paid. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseProPopUpTest {

	@Test
	public void itsButtonStartsThePurchaseTheStoreLeavesUnpaidAndNoThanksClosesIt() throws Exception {
		StandIn.data();
		Screens.splash();
		Activity screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
		screen.findViewById(R.id.buttonMenu).performClick();
		screen.findViewById(R.id.slNoDataContainer).performClick();
		PurchaseProPopUp popUp = (PurchaseProPopUp) Screens.dialog();
		assertTrue(popUp.isShowing());
		assertTrue(Screens.texts(popUp).containsAll(List.of(screen.getString(R.string.in_app_purchase_pop_up_title),
				screen.getString(R.string.access_now), screen.getString(R.string.no_thanks))));

		popUp.findViewById(R.id.btn_access).performClick();
		// Lets the purchase's answer be posted before the toast is read.
		Screens.idle();
		assertEquals(screen.getString(R.string.service_error), ShadowToast.getTextOfLatestToast());
		assertFalse(FoxlifeApplication.getAppContext().isPurchased());
		// A failed purchase leaves the pop-up up, so no thanks can still be pressed.
		assertTrue(popUp.isShowing());

		popUp.findViewById(R.id.btn_no_thanks).performClick();
		assertFalse(popUp.isShowing());
	}
}
