/*
 * Callbacks through which SpecialDetailsController gives the special's screen its details and
 * recipes, with their errors.
 */
package com.valroto.android.foxlife.tablet.delegate;

import android.util.Pair;

import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.TvSpecial;

import java.util.ArrayList;

/**
 * Interfaz para la comunicacion con el activity del especial.
 *
 */
public interface SpecialDetailsDelegate extends Delegate {

	/**
	 * First holds the special, second the list of strings that came with it.
	 */
	public void detailsReady(Pair<TvSpecial, ArrayList<String>> response);
	public void onRecipesReady(ArrayList<Recipe> recipes);
	/**
	 * Only recipe request failures arrive here; being offline is reported through serviceError.
	 */
	public void recipesError(String message);
}
