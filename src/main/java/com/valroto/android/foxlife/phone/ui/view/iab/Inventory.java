/*
 * Keeps purchases in a map keyed by SKU, so a repeated SKU replaces the earlier entry and
 * getPurchase returns null for an SKU that was never added.
 */
package com.valroto.android.foxlife.phone.ui.view.iab;

import java.util.HashMap;

/**
 * Los productos que el usuario compro.
 */
public class Inventory {

	private HashMap<String, Purchase> purchases = new HashMap<String, Purchase>();

	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
