/*
 * Stand-in for the store's in-app billing service (Google Play's billing service, which the app's IabHelper
 * asks whether a product was bought and through which it buys one). There is no store and no payment here, so
 * it answers as for a user who has not paid: no purchase is ever found, and its purchase screen ends as when
 * the user leaves it without paying. Only a test's own call to recordPurchase gives the user a product; nothing
 * in the app calls it.
 */
package standin.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class BillingService {

	/** Extra of a purchase screen's result: one of the RESULT_* codes below. */
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	/** Extra of a purchase screen's result: the product bought. */
	public static final String PURCHASE_SKU = "PURCHASE_SKU";

	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_ERROR = 6;

	private static final Set<String> purchased = new LinkedHashSet<String>();

	private BillingService() {
	}

	/** Whether the store sells in-app products to this app: always RESULT_OK. */
	public static int isBillingSupported(String packageName) {
		return RESULT_OK;
	}

	/** The products the user owns: none, but for those a test recorded. */
	public static synchronized ArrayList<String> getPurchases(String packageName) {
		return new ArrayList<String>(purchased);
	}

	/** What the purchase screen of a product ends with: the user leaves it without paying. */
	public static Instrumentation.ActivityResult purchase(String packageName, String sku) {
		Intent data = new Intent();
		data.putExtra(RESPONSE_CODE, RESULT_USER_CANCELED);
		return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, data);
	}

	/** For tests only: the user owns this product from now on. */
	public static synchronized void recordPurchase(String sku) {
		purchased.add(sku);
	}

	/** For tests only: the user owns nothing again. */
	public static synchronized void clearPurchases() {
		purchased.clear();
	}
}
