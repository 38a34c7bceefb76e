/*
 * Loads a special with two requests, its data through ShowHandler and its recipe ids from a JSON
 * "recipes" array, and turns a list of ids into recipes with one further request. JSON errors, an
 * empty result and malformed numbers end in unchecked exceptions, so the returned recipe list is
 * never partial or empty.
 */
package com.nordazo.android.foxlife.core.dao.impl;

import android.util.Pair;

import com.nordazo.android.foxlife.core.dao.SpecialsDao;
import com.nordazo.android.foxlife.core.dao.impl.handler.ShowHandler;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.TvSpecial;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialsDaoImpl extends FoxlifeDao<TvSpecial> implements SpecialsDao {

	// the special and the ids of its recipes
	@Override
	public Pair<TvSpecial, ArrayList<String>> getTvSpecialData(int id) {
		TvSpecial special = parse(url("special.url", id), new ShowHandler()).getSpecial();
		ArrayList<String> recipesId = new ArrayList<String>();
		try {
			// A second request for the same id; a missing "recipes" array throws and discards the
			// special already parsed.
			JSONArray ids = loadJson(url("special.recipes.url", id)).getJSONArray("recipes");
			for (int i = 0; i < ids.length(); i++) {
				recipesId.add(ids.getString(i));
			}
		} catch (JSONException e) {
			throw new RuntimeException(e.getMessage());
		}
		return new Pair<TvSpecial, ArrayList<String>>(special, recipesId);
	}

	// orderBy: title (with &letter=X), Publish_date or fb_comments; order: asc or desc
	@Override
	public ArrayList<Recipe> searchTheseRecipes(ArrayList<String> recipesId, String orderBy, String order) {
		ArrayList<Recipe> recipesList = new ArrayList<Recipe>();
		// Each id is followed by a comma, so ids 12 and 34 append "12,34," with a trailing comma;
		// an empty list leaves the address with no ids.
		StringBuilder url = new StringBuilder(url("special.recipes.search", orderBy, order));
		for (String id : recipesId) {
			url.append(id).append(",");
		}
		try {
			JSONObject channelJson = loadJson(url.toString()).getJSONObject("channel");
			// una sola receta viene como JSONObject, varias como JSONArray
			JSONArray items = channelJson.optJSONArray("item");
			if (items == null && channelJson.optJSONObject("item") != null) {
				// A single result, sent as a bare object, is wrapped in a one-element array so the
				// loop below handles both shapes alike.
				items = new JSONArray().put(channelJson.getJSONObject("item"));
			}
			// No item, or an empty array, is reported as an error rather than returned as an empty
			// list.
			if (items == null || items.length() == 0) {
				throw new RuntimeException("No se encontraron resultados");
			}
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				Recipe recipe = new Recipe();
				// A missing title becomes empty text; surrounding whitespace is removed.
				recipe.setName(item.optString("title", "").trim());
				// Drops the first four characters of contentid and parses the rest as an integer;
				// a missing or shorter value throws StringIndexOutOfBoundsException, a non-numeric
				// rest NumberFormatException, neither caught here.
				recipe.setIdRecipe(Integer.valueOf(item.optString("contentid").substring(4)));
				recipe.setImageUrl(item.optString("image"));
				// Absent counts default to "0", but a present non-numeric value still throws
				// NumberFormatException.
				recipe.setRating(Integer.valueOf(item.optString("rating", "0")));
				recipe.setVotes(Integer.valueOf(item.optString("votes", "0")));
				recipe.setComments(Integer.valueOf(item.optString("comments", "0")));
				recipe.setVisits(Integer.valueOf(item.optString("visits", "0")));
				recipe.setShares(Integer.valueOf(item.optString("shares", "0")));
				recipe.setShowName(item.optString("showname", ""));
				recipe.setAuthorName(item.optString("author", ""));
				recipe.setCategory(item.optString("category", ""));
				recipesList.add(recipe);
			}
		} catch (JSONException e) {
			throw new RuntimeException(e.getMessage());
		}
		return recipesList;
	}

}
