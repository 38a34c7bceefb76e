package com.valroto.android.foxlife.phone.ui.activity.delegate;

import com.nordazo.android.foxlife.core.domain.Recipe;

/**
 * 
 * Interface para comunicar la celda con la lista de recetas y que los proximos llamados a servicio los maneje la lista.
 *
 */
public interface RecipeListAdapterDelegate {
	
	/**
	 * Cells call back here so that the list, not the cell, makes the following service calls.
	 */
	public void getMoreRecipes();
	public void getRecipeDetails(Recipe recipe);
	public void addToFavorites(Recipe recipe);

}
