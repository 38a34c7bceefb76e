/*
 * Fetches the full details of one recipe by its numeric id.
 */
package com.nordazo.android.foxlife.core.dao;

import com.nordazo.android.foxlife.core.domain.RecipeDetails;

public interface RecipeDetailsDao {

	public RecipeDetails getDetailsForRecipe(int recipeId);
}
