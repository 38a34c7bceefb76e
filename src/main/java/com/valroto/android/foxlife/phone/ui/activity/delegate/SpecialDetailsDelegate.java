/*
 * Callbacks for a special details screen: its details, its recipes, recipe errors and one recipe's
 * details.
 */
package com.valroto.android.foxlife.phone.ui.activity.delegate;

import android.util.Pair;

import com.valroto.android.foxlife.phone.ui.delegate.Delegate;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.nordazo.android.foxlife.core.domain.TvSpecial;

import java.util.ArrayList;

public interface SpecialDetailsDelegate extends Delegate{

	/**
	 * Delivers the special paired with a list of strings in a single call.
	 */
	public void detailsReady(Pair<TvSpecial, ArrayList<String>> response);
	public void onRecipesReady(ArrayList<Recipe> response);
	public void recipesError(String message);
	public void returnRecipeDetails(RecipeDetails details);
}
