package com.valroto.android.foxlife.tablet.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valroto.android.foxlife.tablet.ui.view.RecipeSmallHorPreview;
import com.nordazo.android.foxlife.core.domain.Recipe;

import java.util.ArrayList;

/** Recipe rows (RecipeSmallHorPreview) of a screen that implements RecipesListInterface. */
public class RecipeListAdapter extends ArrayAdapter<Recipe> {
	private RecipesListInterface listInterface;
	private int askedAt = -1;

	public RecipeListAdapter(Context context, int textViewResourceId, ArrayList<Recipe> recipes) {
		super(context, textViewResourceId, recipes);
		listInterface = (RecipesListInterface) context;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = new RecipeSmallHorPreview(getContext());
		}
		((RecipeSmallHorPreview) view).setRecipeData(getItem(position));

		// the next page is asked for once per length of the list: getView runs again for the same row
		if (position == getCount() - 1 && getCount() != askedAt) {
			askedAt = getCount();
			listInterface.getMoreRecipes();
		}
		return view;
	}

	public void addMoreRecipes(ArrayList<Recipe> recipes) {
		addAll(recipes);
	}
}
