/*
 * Declares the account operations, each identified by the user's access token; UserDaoImpl returns
 * parsed data for the lookups and the server's raw answer for the operations that change
 * something.
 */
package com.nordazo.android.foxlife.core.dao;

import com.nordazo.android.foxlife.core.domain.Ingridient;
import com.nordazo.android.foxlife.core.domain.User;

import java.util.ArrayList;

public interface UserDao {

	public User logIn(String token);

	public ArrayList<String> getFavorites(String token, String kind);

	public String addFavorite(String token, int recipeId);

	public ArrayList<Ingridient> bringIngridients(String token);

	public String manageIngridients(String token, Ingridient ingridient, String operation);

	public String addCheckIns(String token, int recipeId, long facebookId);
}
