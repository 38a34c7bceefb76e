/*
 * Callbacks for a profile screen: the favorite recipes list and the details of a chosen recipe.
 */
package com.valroto.android.foxlife.phone.ui.activity.delegate;

import com.valroto.android.foxlife.phone.ui.delegate.Delegate;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;

import java.util.ArrayList;

public interface MyProfileDelegate extends Delegate{

	/**
	 * Receives the user's favorite recipes once they are loaded.
	 */
	public void onRecipesReady(ArrayList<Recipe> favoriteRecipes);

	public void returnRecipeDetails(RecipeDetails recipeDetails);
}
