package com.valroto.android.foxlife.phone.ui.activity.delegate;

import com.valroto.android.foxlife.phone.ui.delegate.Delegate;
import com.nordazo.android.foxlife.core.domain.Chef;

import java.util.ArrayList;

/**
 * Interface para la comunicacion con el activity con los datos. 
 *
 */
public interface MainChefsDelegate extends Delegate{

	/**
	 * Receives the whole chef list in one call once loading finishes.
	 */
	public void readyChefList(ArrayList<Chef> chefList);
}
