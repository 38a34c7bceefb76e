package com.valroto.android.foxlife.phone.ui.activity.delegate;

import com.nordazo.android.commons.core.ui.view.AsyncImageListener;
import com.nordazo.android.foxlife.core.domain.HomeItem;

/**
 * Delegate para la comunicacion con el click desde la celda.
 * 
 */
public interface SearchItemDelegate extends AsyncImageListener{

	/**
	 * Implementers must also implement AsyncImageListener. Receives the item of the clicked cell.
	 */
	public void onClickSearchItem(HomeItem item);
}
