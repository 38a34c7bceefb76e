/*
 * Loads recipe lists from remote JSON feeds: a chef's recipes together with a Chef summary, a
 * sorted page of all recipes, a keyword search, and a lookup by a set of ids. Each method builds
 * its URL from a configured pattern or prefix and reads the full response through
 * getExternalResource with a 10000 timeout. Each then expects a top-level channel object whose
 * item value is either an array or, for a single hit, a bare object. Items are mapped onto Recipe
 * objects with largely the same field reads in every method. An absent or empty item raises a
 * RuntimeException, and JSON and I/O failures are rewrapped as RuntimeException keeping only their
 * message.
 */
package com.nordazo.android.foxlife.core.dao.impl;

import android.net.Uri;
import android.util.Pair;

import com.nordazo.android.commons.core.dao.AbstractDao;
import com.nordazo.android.foxlife.core.dao.RecipesDao;
import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.Recipe;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecipesDaoImpl extends AbstractDao<Recipe> implements RecipesDao {

	@Override
	public Pair<Chef, ArrayList<Recipe>> getRecipesForChef(int authorId,
			String sortedBy, int itemsQty, int pageNumber, boolean orderDesc) {
		// This initial (null, null) pair is replaced on success, and every other path throws, so
		// it is not what callers receive.
		Pair<Chef, ArrayList<Recipe>> result = new Pair<Chef, ArrayList<Recipe>>(
				null, null);
		String order = "asc";
		if (orderDesc) {
			order = "desc";
		}

		// url
		StringBuilder url = new StringBuilder();
		// The configured pattern must consume its arguments in this order: sort field, "asc" or
		// "desc", author id, page size, page number. Locale.US keeps the numbers free of
		// device-locale formatting.
		Formatter formatter = new Formatter(url, Locale.US);
		formatter.format(configuration.getValue("chef.recipes.url"), sortedBy,
				order, authorId,itemsQty,pageNumber);

		System.out.println("chef.recipes.url: "+url.toString());

		InputStream stream = null;
		try {
			System.out.println("chef.recipes.url: "+url.toString());
			// The stream is held outside the try so that finally can close it even when reading or
			// parsing fails.
			stream = getExternalResource(url.toString(), 10000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream,
					"UTF8"));
			StringBuilder total = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				total.append(line);
			}
			JSONObject responseJson = new JSONObject(total.toString());
			JSONArray items;
			JSONObject item;
			Recipe recipe;
			
			// getJSONObject throws when channel is missing. The check below uses optString, which
			// yields "" when item is absent and the JSON text otherwise, so an empty array "[]"
			// still passes and produces an empty recipe list.
			JSONObject channelJson = responseJson.getJSONObject("channel");
			// compruebo q el resultado contenga algo
			if (channelJson.optString("item").length() > 0) {
				Chef chef = new Chef();
				ArrayList<Recipe> recipesList = new ArrayList<Recipe>();
				if(channelJson.optJSONArray("item") != null){
					//si tiene un solo resultado, la respuesta viene como 
					//JSONObject, sino como un JSONArray
					items = channelJson.getJSONArray("item");
					for (int i = 0; i < items.length(); i++) {
						recipe = new Recipe();
						// Elements are cast directly, so every array element must be a JSON
						// object.
						item = (JSONObject) items.get(i);
						recipe.setName(item.optString("title","").trim());
						// contentid loses its first four characters before integer parsing, so
						// "abcd1234" gives 1234. A missing or shorter contentid throws
						// StringIndexOutOfBoundsException, and a non-digit remainder throws
						// NumberFormatException; neither is caught in this method.
						recipe
								.setIdRecipe(Integer.valueOf(item.optString("contentid")
										.substring(4)));
						recipe.setImageUrl(item.optString("image"));
						recipe.setCategory(item.optString("category", ""));
						// Counters are read as strings and parsed with Integer.valueOf, so the
						// feed must send whole numbers; a value such as "4.5" throws
						// NumberFormatException, which escapes the method.
						recipe.setRating(Integer.valueOf(item.optString("rating", "0")));
						recipe.setVotes(Integer.valueOf(item.optString("votes", "0")));
						recipe.setComments(Integer.valueOf(item.optString("comments", "0")));
						recipe.setVisits(Integer.valueOf(item.optString("visits", "0")));
						recipe.setShares(Integer.valueOf(item.optString("shares", "0")));
						recipe.setShowName(item.optString("showname", ""));
						// The author id is taken from the method argument rather than from the
						// item.
						recipe.setAuthorId(authorId);
						recipe.setAuthorName(item.optString("author", ""));

						//set chef description
						if (chef.getDescription() == null) {
							JSONObject authorInfo = item
									.getJSONObject("authorinfo");
							chef.setDescription(authorInfo
									.optString("author_description", ""));
						}

						//set chef shows ids
						if (chef.getShows() == null) {
							// Show ids arrive as comma-separated text, so "12,7" adds 12 and then
							// 7. A malformed or empty value is caught and printed, because ""
							// splits into one empty token that fails to parse, and any ids added
							// before the failure stay in place.
							try{
								JSONObject authorInfo = item
										.getJSONObject("authorinfo");
								String showIds = authorInfo.optString(
										"author_omnix_shows_ids", "");
								String[] ids = showIds.split(",");
								for (int j = 0; j < ids.length; j++) {
									chef.addShow(Integer
											.valueOf(ids[j]));
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						}
						
						recipesList.add(recipe);
					}
				}else{
					//solo existe un resultado...entonces viene como un JSONObject
					item = channelJson.getJSONObject("item");
					recipe = new Recipe();
					// Unlike the array branch, title, showname and author are read without an
					// explicit default, so optString falls back to its own empty-string default.
					recipe.setName(item.optString("title").trim());
					recipe
							.setIdRecipe(Integer.valueOf(item.optString("contentid")
									.substring(4)));
					recipe.setImageUrl(item.optString("image"));
					recipe.setCategory(item.optString("category", ""));
					recipe.setRating(Integer.valueOf(item.optString("rating", "0")));
					recipe.setVotes(Integer.valueOf(item.optString("votes", "0")));
					recipe.setComments(Integer.valueOf(item.optString("comments", "0")));
					recipe.setVisits(Integer.valueOf(item.optString("visits", "0")));
					recipe.setShares(Integer.valueOf(item.optString("shares", "0")));
					recipe.setShowName(item.optString("showname"));
					recipe.setAuthorId(authorId);
					recipe.setAuthorName(item.optString("author"));

					//set chef description
					if (chef.getDescription() == null) {
						JSONObject authorInfo = item
								.getJSONObject("authorinfo");
						chef.setDescription(authorInfo
								.optString("author_description", ""));
					}
					
					//set chef shows ids
					if (chef.getShows() == null) {
						try{
							JSONObject authorInfo = item
									.getJSONObject("authorinfo");
							String showIds = authorInfo.optString(
									"author_omnix_shows_ids", "");
							String[] ids = showIds.split(",");
							for (int j = 0; j < ids.length; j++) {
								chef.addShow(Integer
										.valueOf(ids[j]));
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					
					recipesList.add(recipe);
				}
			
				
				// recipesAmount comes from the feed's items_count, not from the list size, so a
				// page of 10 items with items_count "57" sets 57.
				chef.setRecipesAmount(Integer.valueOf(channelJson
						.optString("items_count", "0")));
				

				result = new Pair<Chef, ArrayList<Recipe>>(chef,
						recipesList);

			} else {
				// This exception is not one of the caught types, so it leaves the method unchanged
				// after finally runs.
				throw new RuntimeException("No se encontraron resultados");
			}
		} catch (JSONException e) {
			// Checked exceptions are rewrapped with only their message; the original exception is
			// not attached as the cause.
			throw new RuntimeException(e.getMessage());
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage());
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (formatter != null) {
				formatter.close();
			}
		}

		return result;
	}

	@Override
	public ArrayList<Recipe> getRecipes(String sortedBy, int itemsQty,
			int pageNumber, boolean orderDesc) {
		ArrayList<Recipe> recipesList = new ArrayList<Recipe>();
		String order = "asc";
		if (orderDesc) {
			order = "desc";
		}

		// url
		StringBuilder url = new StringBuilder();
		// The pattern here takes the same arguments as the chef request minus the author id: sort
		// field, order, page size, page number.
		Formatter formatter = new Formatter(url, Locale.US);
		formatter.format(configuration.getValue("recipes.all.url"), sortedBy,
				order, itemsQty, pageNumber);

		InputStream stream = null;
		try {
			stream = getExternalResource(url.toString(), 10000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream,
					"UTF8"));
			StringBuilder total = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				total.append(line);
			}
			JSONObject responseJson = new JSONObject(total.toString());
			JSONArray items;
			JSONObject item;
			Recipe recipe;
			
			JSONObject channelJson = responseJson.getJSONObject("channel");
			// compruebo q el resultado contenga algo
			if (channelJson.optString("item").length() > 0) {
				// Both the array form and the single-object form are mapped. An item that is
				// neither, such as plain text, passes the length check but matches no branch, so
				// the method returns an empty list.
				if(channelJson.optJSONArray("item") != null){
					items = channelJson.getJSONArray("item");
					for (int i = 0; i < items.length(); i++) {
						recipe = new Recipe();
						item = (JSONObject) items.get(i);
						recipe.setName(item.optString("title","").trim());
						recipe.setIdRecipe(Integer.valueOf(item.optString("contentid").substring(4)));
						recipe.setImageUrl(item.optString("image"));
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
				}else if(channelJson.optJSONObject("item") != null){
					recipe = new Recipe();
					item = channelJson.getJSONObject("item");
					recipe.setName(item.optString("title","").trim());
					recipe.setIdRecipe(Integer.valueOf(item.optString("contentid").substring(4)));
					recipe.setImageUrl(item.optString("image"));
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
				
			} else {
				throw new RuntimeException("No se encontraron resultados");
			}
		} catch (JSONException e) {
			throw new RuntimeException(e.getMessage());
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage());
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (formatter != null) {
				formatter.close();
			}
		}

		return recipesList;
	}

	@Override
	public Pair<String, ArrayList<Recipe>> searchRecipes(String keyword) {
		// The returned pair echoes the keyword beside its results.
		Pair<String, ArrayList<Recipe>> result = new Pair<String, ArrayList<Recipe>>(
				keyword, null);
		ArrayList<Recipe> recipesList = new ArrayList<Recipe>();

		// url
		StringBuilder url = new StringBuilder();
		url.append(configuration.getValue("recipes.search"));
		// The keyword is percent-encoded with Uri.encode before it is appended, so "pollo asado"
		// becomes "pollo%20asado"; the configured prefix must end exactly where the query text
		// begins.
		url.append(Uri.encode(keyword));

		InputStream stream = null;
		try {
			stream = getExternalResource(url.toString(), 10000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream,
					"UTF8"));
			StringBuilder total = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				total.append(line);
			}
			JSONObject responseJson = new JSONObject(total.toString());
			JSONArray items;
			JSONObject item;
			Recipe recipe;
			
			JSONObject channelJson = responseJson.getJSONObject("channel");
			// compruebo q el resultado contenga algo
			if (channelJson.optString("item").length() > 0) {
				// A single object is wrapped into a one-element array so one loop handles both
				// shapes. If item is neither an array nor an object, the cast below fails with
				// ClassCastException.
				items = channelJson.optJSONArray("item") != null ? channelJson.getJSONArray("item") : new JSONArray().put(channelJson.get("item"));
				for (int i = 0; i < items.length(); i++) {
					recipe = new Recipe();
					item = (JSONObject) items.get(i);
					recipe.setName(item.optString("title","").trim());
					recipe.setIdRecipe(Integer.valueOf(item.optString("contentid").substring(4)));
					recipe.setImageUrl(item.optString("image"));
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
				
				result = new Pair<String, ArrayList<Recipe>>(
								keyword, recipesList);
				
			} else {
				throw new RuntimeException("No se encontraron resultados");
			}
		} catch (JSONException e) {
			throw new RuntimeException(e.getMessage());
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage());
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	@Override
	public ArrayList<Recipe> searchTheseRecipes(ArrayList<String> recipesId) {
		// On success result ends up as the same list as recipesList; the branches below either
		// assign it or throw.
		ArrayList<Recipe> result = new ArrayList<Recipe>(); 
		ArrayList<Recipe> recipesList = new ArrayList<Recipe>();

		// url
		StringBuilder url = new StringBuilder();
		// Each id is appended unencoded and followed by a comma, so ["12","34"] yields the prefix
		// plus "12,34," with a trailing comma. An empty list leaves just the configured prefix.
		url.append(configuration.getValue("recipes.ids.search"));
		for(String id : recipesId){
			url.append(id).append(",");
		}
		
		InputStream stream = null;
		try {
			stream = getExternalResource(url.toString(), 10000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream,
					"UTF8"));
			StringBuilder total = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				total.append(line);
			}
			JSONObject responseJson = new JSONObject(total.toString());
			JSONObject item;
			Recipe recipe;
			
			JSONObject channelJson = responseJson.getJSONObject("channel");
			// compruebo q el resultado contenga algo
			if (channelJson.optString("item").length() > 0) {
				//si solo existe un resultado, entonces viene como JSONObject, sino viene 
				//como un JSONArray 
				if(channelJson.optJSONArray("item") != null){
					JSONArray items = channelJson.getJSONArray("item");
					for (int i = 0; i < items.length(); i++) {
						recipe = new Recipe();
						item = (JSONObject) items.get(i);
						recipe.setName(item.optString("title","").trim());
						recipe.setIdRecipe(Integer.valueOf(item.optString("contentid").substring(4)));
						recipe.setImageUrl(item.optString("image"));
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
					
					result = recipesList;
				}else{
					// The single-object form becomes a one-element list, the same shape the array
					// branch returns.
					recipe = new Recipe();
					item = channelJson.getJSONObject("item");
					recipe.setName(item.optString("title","").trim());
					recipe.setIdRecipe(Integer.valueOf(item.optString("contentid").substring(4)));
					recipe.setImageUrl(item.optString("image"));
					recipe.setRating(Integer.valueOf(item.optString("rating", "0")));
					recipe.setVotes(Integer.valueOf(item.optString("votes", "0")));
					recipe.setComments(Integer.valueOf(item.optString("comments", "0")));
					recipe.setVisits(Integer.valueOf(item.optString("visits", "0")));
					recipe.setShares(Integer.valueOf(item.optString("shares", "0")));
					recipe.setShowName(item.optString("showname", ""));
					recipe.setAuthorName(item.optString("author", ""));
					recipe.setCategory(item.optString("category", ""));
					
					recipesList.add(recipe);
					
					result = recipesList;
				}
						
				
			} else {
				// An absent or empty item is reported by exception rather than by an empty list.
				throw new RuntimeException("No se encontraron resultados");
			}
		} catch (JSONException e) {
			throw new RuntimeException(e.getMessage());
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage());
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

}
