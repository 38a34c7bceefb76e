/*
 * Wraps BillingService behind listener callbacks. startSetup reports whether billing is supported.
 * queryInventoryAsync collects owned SKUs into an Inventory on a background task and reports on
 * the main thread. launchPurchaseFlow runs a purchase and reports its outcome. The purchase's
 * request code and listener are kept in fields, so handleActivityResult can match a result and
 * answer it once.
 */
package com.valroto.android.foxlife.phone.ui.view.iab;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import standin.billing.BillingService;

/**
 * Compras dentro de la aplicacion a traves del servicio de compras de la tienda.
 */
public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = BillingService.RESULT_OK;

	private Context context;
	private int purchaseRequestCode;
	private OnIabPurchaseFinishedListener purchaseListener;

	public interface OnIabSetupFinishedListener {
		public void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public IabHelper(Context context, String base64PublicKey) {
		this.context = context.getApplicationContext();
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		int response = BillingService.isBillingSupported(context.getPackageName());
		if (response == BILLING_RESPONSE_RESULT_OK) {
			listener.onIabSetupFinished(new IabResult(response, "Compras disponibles."));
		} else {
			listener.onIabSetupFinished(new IabResult(response, "Las compras no estan disponibles."));
		}
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		new AsyncTask<Void, Void, Inventory>() {

			@Override
			protected Inventory doInBackground(Void... params) {
				Inventory inventory = new Inventory();
				for (String sku : BillingService.getPurchases(context.getPackageName())) {
					inventory.addPurchase(new Purchase(sku));
				}
				return inventory;
			}

			@Override
			protected void onPostExecute(Inventory inventory) {
				// This runs on the main thread after the background lookup, so the listener may
				// touch views.
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Compras consultadas."), inventory);
			}
		}.execute();
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		purchaseRequestCode = requestCode;
		purchaseListener = listener;
		Instrumentation.ActivityResult result = BillingService.purchase(activity.getPackageName(), sku);
		// The purchase call returns its result directly, so it is fed through the same handler an
		// activity's onActivityResult would use. The listener is therefore called before this
		// method returns.
		handleActivityResult(requestCode, result.getResultCode(), result.getResultData());
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with another request code, or one arriving after the listener was already used,
		// returns false so the caller can handle it elsewhere.
		if (requestCode != purchaseRequestCode || purchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = purchaseListener;
		// Clearing the listener first makes each purchase report only once.
		purchaseListener = null;

		// Missing data counts as an error code. Success needs both an OK activity result and an OK
		// billing response; otherwise a cancel is told apart from other failures by the result
		// code.
		int response = data == null ? BillingService.RESULT_ERROR : data.getIntExtra(BillingService.RESPONSE_CODE, BillingService.RESULT_ERROR);
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(response, "Compra realizada."), new Purchase(data.getStringExtra(BillingService.PURCHASE_SKU)));
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(response, "Compra cancelada."), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(response, "No se pudo realizar la compra."), null);
		}
		return true;
	}
}
