/*
 * Callbacks through which a controller hands the tablet home screen its data and asks it to open a
 * chef, a recipe or recipe details.
 */
package com.valroto.android.foxlife.tablet.delegate;

import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.HomeServiceReturn;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;

/**
 * Interfaz para la comunicacion con el activity de la home.
 *
 */
public interface HomeDelegate extends Delegate {

	/**
	 * Receives everything the home screen shows in one HomeServiceReturn.
	 */
	public void setHomeInfo(HomeServiceReturn homeInfo);
	public void openChef(Chef chef);
	public void openRecipe(Recipe recipe);
	public void returnRecipeDetails(RecipeDetails details);
}
