/*
 * Callbacks for the main recipes view: the list of recipes and the details of one recipe, in
 * addition to the base Delegate methods.
 */
package com.valroto.android.foxlife.phone.ui.activity.delegate;

import com.valroto.android.foxlife.phone.ui.delegate.Delegate;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;

import java.util.ArrayList;

/**
 * Interfaz para la comunicacion con la vista. 
 *
 */
public interface RecipesMainDelegate extends Delegate{

	public void recipeListReady(ArrayList<Recipe> response);

	public void returnRecipeDetails(RecipeDetails details);
}
