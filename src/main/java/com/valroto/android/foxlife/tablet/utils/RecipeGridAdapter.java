package com.valroto.android.foxlife.tablet.utils;

import android.content.Context;

import com.nordazo.android.foxlife.core.domain.Recipe;

import java.util.ArrayList;

/** The recipes grid: the same cells and paging as the recipes list. */
public class RecipeGridAdapter extends RecipeListAdapter {

	public RecipeGridAdapter(Context context, int textViewResourceId, ArrayList<Recipe> recipes) {
		super(context, textViewResourceId, recipes);
	}
}
