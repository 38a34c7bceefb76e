/*
 * Fetches recipe lists sorted by a field and paged by item count and page number, either overall
 * or for one author (returned together with that Chef), plus keyword search and lookup by ids.
 */
package com.nordazo.android.foxlife.core.dao;

import android.util.Pair;

import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.Recipe;

import java.util.ArrayList;

public interface RecipesDao {

	public ArrayList<Recipe> getRecipes(String sortedBy, int itemsQty, int pageNumber, boolean orderDesc);

	public Pair<Chef, ArrayList<Recipe>> getRecipesForChef(int authorId, String sortedBy, int itemsQty, int pageNumber, boolean orderDesc);

	public Pair<String, ArrayList<Recipe>> searchRecipes(String keyword);

	public ArrayList<Recipe> searchTheseRecipes(ArrayList<String> recipesId);
}
