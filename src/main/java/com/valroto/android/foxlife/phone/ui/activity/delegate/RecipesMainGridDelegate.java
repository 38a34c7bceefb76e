package com.valroto.android.foxlife.phone.ui.activity.delegate;

import com.nordazo.android.foxlife.core.domain.Recipe;

/**
 * 
 * Interface para comunicar la celda con la grilla y que los proximos llamados a servicio los maneje la grilla.
 *
 */
public interface RecipesMainGridDelegate {
    /**
     * Cells call back here so that the grid makes the following service calls.
     */
    public void getMoreRecipes();
	public void getRecipeDetails(Recipe recipe);
	
}
