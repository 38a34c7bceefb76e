/*
 * Serves a RecipesMainDelegate with paged recipe listings and single recipe details, each through
 * a service obtained from the ApplicationContainer. Both methods check connectivity first. When
 * offline they call noInternetError and make no request. Otherwise the listener forwards either
 * the service error message to serviceError or the typed result to the delegate. Results arrive
 * asynchronously, so they go to whichever delegate is set when the call completes.
 */
package com.valroto.android.foxlife.phone.ui.controller;

import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.delegate.RecipesMainDelegate;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.nordazo.android.foxlife.core.service.RecipeDetailsService;
import com.nordazo.android.foxlife.core.service.RecipesService;

import java.util.ArrayList;

public class RecipesMainController extends BaseController<RecipesMainDelegate> {

	/**
	 * Requests one page, passing the fixed value 30 after orderedBy, then the page number and sort
	 * direction unchanged.
	 */
	public void getRecipes(String orderedBy, int pageNumber, boolean orderDesc) {
		
		if (NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {
			
			RecipesService service = (RecipesService)  ApplicationContainer.getInstance().getComponent(
	                RecipesService.class);
			service.getRecipes( new ServiceExecutionListener() {    
        		
	            @Override
		        public void onError(ServiceError error) {
	            	getDelegate().serviceError(error.getMessage());
		        }
		
		        @Override
		        public void onCallComplete(Object parameters) {
		        	// Only the ArrayList type is checked at runtime. Element types are erased, so
		        	// a wrong element type would fail later inside the delegate.
		        	ArrayList<Recipe> result = (ArrayList<Recipe>) parameters;	        			        	
		        	getDelegate().recipeListReady(result);
		        }
	
	        },
	        
	        orderedBy,30,pageNumber,orderDesc);
			
		 } else {
			 getDelegate().noInternetError();
		 }
		
		
	}

	public void getRecipeDetails(Recipe recipe) {
		
		// Among the getRecipeDetails methods in these controllers, this is the only one that
		// checks connectivity before calling the service.
		if (NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {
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
		} else {
			getDelegate().noInternetError();
		}
	}
	
}
