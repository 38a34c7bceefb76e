/*
 * Loads one page of the general recipe list for the main recipes screen through the recipes
 * service. The page is delivered via recipeListReady, and errors and offline state are reported
 * through serviceError.
 */
package com.valroto.android.foxlife.tablet.controller;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.delegate.RecipesMainDelegate;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.service.RecipesService;

import java.util.ArrayList;

public class RecipesMainController extends BaseController<RecipesMainDelegate>{
	public void getRecipes(String orderedBy, int page, boolean orderDesc){
		if(NetworkUtils.isOnline(FoxlifeApplication.getAppContext())){
			RecipesService serv = (RecipesService) ApplicationContainer.getInstance().getComponent(RecipesService.class);
			ServiceExecutionListener executionListener = new ServiceExecutionListener() {					
				@Override
				public void onError(ServiceError error) {
					getDelegate().serviceError(error.getMessage());					
				}
				
				@SuppressWarnings("unchecked")
				@Override
				public void onCallComplete(Object parameters) {					
					ArrayList<Recipe> result = (ArrayList<Recipe>) parameters;
					
					getDelegate().recipeListReady(result);					
				}
			};
			// Pages hold 30 recipes, twice the chef-details page size; page number and sort order
			// are passed through as given.
			serv.getRecipes(executionListener, orderedBy, 30, page, orderDesc);
		}else{
			// This reads the controller's context rather than casting the delegate, so setContext
			// must precede the call.
			getDelegate().serviceError(getContext().getString(R.string.no_internet));
		}
	}	
}
