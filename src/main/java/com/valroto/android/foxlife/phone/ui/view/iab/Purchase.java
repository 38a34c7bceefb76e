/*
 * Holds the SKU of one bought product; Inventory uses it as the map key.
 */
package com.valroto.android.foxlife.phone.ui.view.iab;

/**
 * Un producto comprado.
 */
public class Purchase {

	private String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
