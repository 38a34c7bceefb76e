/*
 * Callbacks that a chef details screen receives: a recipe list, the chef's information, recipe
 * errors and the details of a single recipe, on top of the base Delegate methods.
 */
package com.valroto.android.foxlife.phone.ui.activity.delegate;

import com.valroto.android.foxlife.phone.ui.delegate.Delegate;
import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;

import java.util.ArrayList;

/**
 * Interfaz para la comunicacion con el Activity. 
 *
 */
public interface ChefDetailsDelegate extends Delegate{

	public void recipesListCompleted(ArrayList<Recipe> response);
	
	public void chefsInformationCompleted(Chef response);

	public void recipesError(String message);

	public void returnRecipeDetails(RecipeDetails recipeDetails);
}
