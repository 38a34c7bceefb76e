/*
 * Loads the recipes listed in a user's profile for a MyProfileDelegate in two chained asynchronous
 * steps. First UserService returns recipe id strings for a token and a category. On success that
 * list is fed into getTheseRecipes, which asks RecipesService for those recipes and hands them to
 * onRecipesReady. Favorites and check-ins differ only in the category string passed to the same
 * getFavorites service call. Recipe details are fetched separately and returned through
 * returnRecipeDetails.
 */
package com.valroto.android.foxlife.phone.ui.controller;

import android.util.Log;

import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.delegate.MyProfileDelegate;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.nordazo.android.foxlife.core.service.RecipeDetailsService;
import com.nordazo.android.foxlife.core.service.RecipesService;
import com.nordazo.android.foxlife.core.service.UserService;

import java.util.ArrayList;

public class MyProfileController extends BaseController<MyProfileDelegate> {

	/**
	 * Get the recipes with the given ids
	 * @param ids
	 */
	public void getTheseRecipes(ArrayList<String> ids) {
		
 		if (NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {
			
			RecipesService service = (RecipesService)  ApplicationContainer.getInstance().getComponent(
	                RecipesService.class);
			service.searchTheseRecipes( new ServiceExecutionListener() {    
        		
	            @Override
		        public void onError(ServiceError error) {
	            	// Logs under its own tag before reporting, so failures in this step show apart
	            	// from the profile step, which logs under "favorites".
	            	Log.e("recipes","error");
	            	getDelegate().serviceError(error.getMessage());
		        }
		
		        @Override
		        public void onCallComplete(Object parameters) {
		        	// Only the ArrayList type is checked at runtime. Element types are erased, so
		        	// a list of anything other than Recipe would fail later inside the delegate.
		        	ArrayList<Recipe> result = (ArrayList<Recipe>)parameters;	        			        	
		        	getDelegate().onRecipesReady(result);
		        }
	
	        },	        
	        ids);
			
		 } else {
			 getDelegate().noInternetError();
		 }
	}
	
	/**
	 * Get 'favoritos' from user profile
	 * @param foxToken
	 */
	public void getFavorites(String foxToken) {
		// Passes "favorite" as the category argument. The delegate hears nothing on success until
		// the second step in getTheseRecipes ends.
		if (NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {
			
			UserService service = (UserService)  ApplicationContainer.getInstance().getComponent(UserService.class);
			service.getFavorites( new ServiceExecutionListener() {    
				
				@Override
				public void onError(ServiceError error) {
					Log.e("favorites","error");
					getDelegate().serviceError(error.getMessage());
				}
				
				@Override
				public void onCallComplete(Object parameters) {
					ArrayList<String> result = (ArrayList<String>)parameters;	        			        	
					// Chains into the recipe lookup instead of notifying the delegate, so the ids
					// themselves never reach the delegate.
					getTheseRecipes(result);
				}
				
			},	        
			foxToken,"favorite");
			
		} else {
			getDelegate().noInternetError();
		}
	}
	
	/**
	 * Get check-ins from user profile
	 * @param foxToken
	 */
	public void getCheckIns(String foxToken) {
		if (NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {
			
			UserService service = (UserService)  ApplicationContainer.getInstance().getComponent(UserService.class);
			// Calls the same getFavorites service method as getFavorites above, with "checkin" as
			// the category, and ends in the same recipe lookup.
			service.getFavorites( new ServiceExecutionListener() {    
				
				@Override
				public void onError(ServiceError error) {
					Log.e("favorites","error");
					getDelegate().serviceError(error.getMessage());
				}
				
				@Override
				public void onCallComplete(Object parameters) {
					ArrayList<String> result = (ArrayList<String>)parameters;	        			        	
					getTheseRecipes(result);
				}
				
			},	        
			foxToken,"checkin");
			
		} else {
			getDelegate().noInternetError();
		}
	}
	
	/** Gets recipe details. 
	 * @param recipe recipe
	*/
	public void getRecipeDetails(Recipe recipe) {
		
		// Makes no online check, unlike the two profile lookups. The recipe's id is read when the
		// call is built, so recipe must not be null.
		RecipeDetailsService service = (RecipeDetailsService)  ApplicationContainer.getInstance().getComponent(
                RecipeDetailsService.class);
		service.getDetailsForRecipe( new ServiceExecutionListener() {    
    		
            @Override
	        public void onError(ServiceError error) {
            	getDelegate().serviceError(error.getMessage());
	        }
	
	        @Override
	        public void onCallComplete(Object parameters) {
	            RecipeDetails details = (RecipeDetails) parameters;
	            getDelegate().returnRecipeDetails(details);
	        }
	
        }, 
        recipe.getIdRecipe());
	}
	
	
}
