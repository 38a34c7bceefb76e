package com.valroto.android.foxlife.tablet.delegate;

import com.nordazo.android.foxlife.core.domain.Chef;

import java.util.ArrayList;

/**
 * Interfaz para la comunicacion con el activity de los cocineros.
 *
 */
public interface MainChefsDelegate extends Delegate {

	public void readyChefList(ArrayList<Chef> chefList);
}
