package com.nordazo.android.foxlife.core.dao.impl;

import com.nordazo.android.foxlife.core.dao.UserDao;
import com.nordazo.android.foxlife.core.domain.Ingridient;
import com.nordazo.android.foxlife.core.domain.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's calls, by the user's access token. The answers carry a "code" ("1" when done) and a "msg";
 * the calls that change something return the answer as it came, for the caller to read its code.
 */
public class UserDaoImpl extends FoxlifeDao<User> implements UserDao {

	@Override
	public User logIn(String token) {
		// A missing "user" object counts as a failed log-in even when the code is "1".
		JSONObject json = done(url("user.login.url", encode(token))).optJSONObject("user");
		if (json == null) {
			throw new RuntimeException("user not found");
		}
		User user = new User();
		user.setAccessToken(json.optString("access_token"));
		user.setUserName(json.optString("username"));
		user.setFirstName(json.optString("first_name"));
		user.setLastName(json.optString("last_name"));
		user.setEmail(json.optString("email"));
		user.setBirthDate(json.optString("birth_date"));
		user.setState(json.optString("state"));
		user.setCity(json.optString("city"));
		user.setOperator(json.optString("operator"));
		user.setPhone(json.optString("phone"));
		user.setFacebookId(json.optString("facebook_id"));
		return user;
	}

	// kind: "favorite" or "checkin"; the ids of the recipes
	@Override
	public ArrayList<String> getFavorites(String token, String kind) {
		ArrayList<String> ids = new ArrayList<String>();
		try {
			// The answer must carry an "items" array; an empty one gives an empty list.
			JSONArray items = done(url("user.list.url", encode(token), encode(kind))).getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				ids.add(items.getString(i));
			}
		} catch (JSONException e) {
			throw new RuntimeException(e.getMessage());
		}
		return ids;
	}

	@Override
	public String addFavorite(String token, int recipeId) {
		// The arguments follow the order the configured pattern for the key expects; changing it
		// changes the URL.
		return load(url("user.favorite.url", encode(token), recipeId));
	}

	// the shopping list
	@Override
	public ArrayList<Ingridient> bringIngridients(String token) {
		ArrayList<Ingridient> ingridients = new ArrayList<Ingridient>();
		try {
			JSONArray items = done(url("user.shopping.url", encode(token))).getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				// A missing recipe_id becomes 0; a non-numeric one throws NumberFormatException,
				// which the catch below does not take.
				ingridients.add(new Ingridient(item.optString("name"), Integer.valueOf(item.optString("recipe_id", "0"))));
			}
		} catch (JSONException e) {
			throw new RuntimeException(e.getMessage());
		}
		return ingridients;
	}

	// operation: "s" adds the ingridient to the shopping list, "r" removes it
	@Override
	public String manageIngridients(String token, Ingridient ingridient, String operation) {
		// Token, operation, recipe id and name must come in the order the
		// "user.shopping.manage.url" pattern expects.
		return load(url("user.shopping.manage.url", encode(token), encode(operation), ingridient.getRecipeId(),
				encode(ingridient.getName())));
	}

	@Override
	public String addCheckIns(String token, int recipeId, long facebookId) {
		return load(url("user.checkin.url", encode(token), recipeId, facebookId));
	}

	/**
	 * Any answer whose code is not "1", a missing code included, ends in a RuntimeException
	 * carrying the server's "msg".
	 */
	private JSONObject done(String url) {
		JSONObject answer = loadJson(url);
		if (!answer.optString("code").equals("1")) {
			throw new RuntimeException(answer.optString("msg"));
		}
		return answer;
	}

}
