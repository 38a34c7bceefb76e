/*
 * Declares user operations that each take a token string and report through a listener: log in,
 * read favorites of a kind, add a favorite recipe, read or change the Ingridient list, and record
 * a recipe check-in with a facebookId.
 */
package com.nordazo.android.foxlife.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.Ingridient;

public interface UserService {

	public void logIn(ServiceExecutionListener listener, String token ); 
	
	public void getFavorites(ServiceExecutionListener listener, String token, String kind);
	
	public void addFavorite(ServiceExecutionListener listener, String token, int recipeId);
	
	public void bringIngridients(ServiceExecutionListener listener, String token);
	
	public void addIngridients(ServiceExecutionListener listener, String token, Ingridient ingridient, String operation);
	
	public void addCheckIns(ServiceExecutionListener listener, String token, int recipeId, long facebookId);
}
