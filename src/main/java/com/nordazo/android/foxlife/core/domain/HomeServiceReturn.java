/*
 * Holds one home-service answer without copying it. The constructor stores the three lists and
 * three strings as given, and each getter returns that same reference, so a change made to a
 * returned list is seen by every later caller.
 */
package com.nordazo.android.foxlife.core.domain;

import java.util.ArrayList;

/** What the home service returns: chefs, recipes and specials, plus the update notice. */
public class HomeServiceReturn {

	private ArrayList<Chef> chefList;
	private ArrayList<Recipe> recipeList;
	private ArrayList<TvSpecial> specialsList;
	/**
	 * The recipe count is kept as text, as received; nothing here parses it into a number.
	 */
	private String recipesCount;
	private String updateText;
	private String updateLink;

	/**
	 * Any argument may be null; nothing is checked or copied.
	 */
	public HomeServiceReturn(ArrayList<Chef> chefList, ArrayList<Recipe> recipeList,
			ArrayList<TvSpecial> specialsList, String recipesCount, String updateText, String updateLink) {
		this.chefList = chefList;
		this.recipeList = recipeList;
		this.specialsList = specialsList;
		this.recipesCount = recipesCount;
		this.updateText = updateText;
		this.updateLink = updateLink;
	}

	public ArrayList<Chef> getChefList() {
		return chefList;
	}

	public ArrayList<Recipe> getRecipeList() {
		return recipeList;
	}

	public ArrayList<TvSpecial> getSpecialsList() {
		return specialsList;
	}

	public String getRecipesCount() {
		return recipesCount;
	}

	public String getUpdateText() {
		return updateText;
	}

	public String getUpdateLink() {
		return updateLink;
	}
}
