package com.valroto.android.foxlife.tablet.delegate;

import com.nordazo.android.foxlife.core.domain.Recipe;

import java.util.ArrayList;

/**
 * Interfaz para la comunicacion con el activity de las recetas.
 *
 */
public interface RecipesMainDelegate extends Delegate {

	public void recipeListReady(ArrayList<Recipe> recipeList);
}
