/*
 * Loads a chef's recipe pages, the chef's own profile and a single recipe's details for a
 * ChefDetailsDelegate. Each method fetches a service from the ApplicationContainer, and the answer
 * arrives later through a ServiceExecutionListener. Both list methods call the same
 * getRecipesForChef service, which completes with a Pair of chef and recipe list: the paging call
 * keeps the list (second) and the info call keeps the chef (first). A delegate must be set through
 * setDelegate before any call, because both the offline branch and every callback read it.
 */
package com.valroto.android.foxlife.phone.ui.controller;

import android.util.Pair;

import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.delegate.ChefDetailsDelegate;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.nordazo.android.foxlife.core.service.RecipeDetailsService;
import com.nordazo.android.foxlife.core.service.RecipesService;

import java.util.ArrayList;

public class ChefDetailsController extends BaseController<ChefDetailsDelegate> {

	/**
	 * Requests one page of the chef's recipes sorted by orderedBy, passing the fixed value 15
	 * after orderedBy and then the page number and sort direction unchanged. When offline, no
	 * request is made and only noInternetError is signalled.
	 */
	public void getRecipeListFor(String orderedBy, int chefId, int pagenumber, boolean orderDesc) {
		if (NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {
			
			RecipesService service = (RecipesService)  ApplicationContainer.getInstance().getComponent(
	                RecipesService.class);
			service.getRecipesForChef( new ServiceExecutionListener() {    
        		
	            @Override
		        public void onError(ServiceError error) {
		            // Errors from this paging call go to recipesError, not to the serviceError
		            // used by getChefInfo and getRecipeDetails.
		            getDelegate().recipesError(error.getMessage());
		        }
		
		        @Override
		        public void onCallComplete(Object parameters) {
		        	// The listener hands back an untyped Object, and only the Pair type is checked
		        	// at runtime. Its generic types are erased, so a wrong element type would fail
		        	// later inside the delegate.
		        	@SuppressWarnings("unchecked")
					Pair<Chef, ArrayList<Recipe>> result = (Pair<Chef, ArrayList<Recipe>>) parameters;	        			        	
		        	getDelegate().recipesListCompleted(result.second);
		        }
	
	        },	        
	        chefId,orderedBy,15,pagenumber,orderDesc);
			
		 } else {
			 getDelegate().noInternetError();
		 }
		
	}
	
	/**
	 * Reuses the chef recipe query only to learn about the chef. It asks for page 0 with the fixed
	 * arguments "votes", 3 and true, then drops the recipe list and passes on just the chef.
	 */
	public void getChefInfo(int chefId) {
		if (NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {
			
			RecipesService service = (RecipesService)  ApplicationContainer.getInstance().getComponent(
	                RecipesService.class);
			service.getRecipesForChef( new ServiceExecutionListener() {    
        		
	            @Override
		        public void onError(ServiceError error) {
		            getDelegate().serviceError(error.getMessage());
		        }
		
		        @Override
		        public void onCallComplete(Object parameters) {
		        	@SuppressWarnings("unchecked")
					Pair<Chef, ArrayList<Recipe>> result = (Pair<Chef, ArrayList<Recipe>>) parameters;	        			        	
		        	getDelegate().chefsInformationCompleted(result.first);
		        }
	
	        },	        
	        chefId,"votes",3,0,true);
			
		 } else {
			 getDelegate().noInternetError();
		 }
		
	}


	/** Gets recipe details. 
	 * @param recipe recipe
	*/
	public void getRecipeDetails(Recipe recipe) {
		
		// Makes no online check before calling the service, unlike the two methods above. Failures
		// the service reports go to serviceError, and recipe must be non-null because its id is
		// read when the call is built.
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
