/*
 * Fetches a special together with the ids of its recipes, and fetches recipes by such ids in a
 * chosen order.
 */
package com.nordazo.android.foxlife.core.dao;

import android.util.Pair;

import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.TvSpecial;

import java.util.ArrayList;

public interface SpecialsDao {

	public Pair<TvSpecial, ArrayList<String>> getTvSpecialData(int id);

	public ArrayList<Recipe> searchTheseRecipes(ArrayList<String> recipesId, String orderBy, String order);
}
