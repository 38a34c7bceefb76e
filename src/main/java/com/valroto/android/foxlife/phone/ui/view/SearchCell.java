/*
 * Contract for search cells whose background drawable a caller can replace by resource id.
 */
package com.valroto.android.foxlife.phone.ui.view;

public interface SearchCell {

	public void setLayoutBackground(int resId);

}
