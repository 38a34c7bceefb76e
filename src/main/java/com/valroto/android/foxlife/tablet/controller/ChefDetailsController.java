/*
 * Loads a chef's data for the chef-details screen through the recipes service and reports back to
 * the delegate. Both methods first check connectivity and fall back to a no-internet message. Each
 * then issues the same chef-recipes request, whose result is a pair of chef and recipe list. The
 * recipe method forwards the list and the info method forwards only the chef. Replies arrive
 * through listener callbacks, so the delegate and context must be set before either call.
 */
package com.valroto.android.foxlife.tablet.controller;

import android.util.Pair;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.delegate.ChefDetailsDelegate;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.service.RecipesService;

import java.util.ArrayList;

public class ChefDetailsController extends BaseController<ChefDetailsDelegate> {
	/**
	 * Requests one page of 15 recipes for the chef, sorted by the given field and direction;
	 * service failures and offline state both reach recipesError.
	 */
	public void getRecipeListFor(String orderedBy, final int chefId, int pagenumber, boolean orderDesc){
		if(NetworkUtils.isOnline(FoxlifeApplication.getAppContext())){
			RecipesService serv = (RecipesService) ApplicationContainer.getInstance().getComponent(RecipesService.class);
			ServiceExecutionListener executionListener = new ServiceExecutionListener() {					
				@Override
				public void onError(ServiceError error) {
					getDelegate().recipesError(error.getMessage());					
				}				
				@SuppressWarnings("unchecked")
				@Override
				public void onCallComplete(Object parameters) {
					Pair<Chef,ArrayList<Recipe>> result = (Pair<Chef, ArrayList<Recipe>>) parameters;
					getDelegate().recipesListCompleted(result.second);
				}
			};
			serv.getRecipesForChef(executionListener, chefId, orderedBy, 15, pagenumber, orderDesc);
		}else{
			// Reads the controller's own context, so setContext must have been called first; a
			// null context throws here.
			getDelegate().recipesError(getContext().getString(R.string.no_internet));
		}
	}
	public void getChefInfo(int chefId){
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
					Pair<Chef,ArrayList<Recipe>> result = (Pair<Chef, ArrayList<Recipe>>) parameters;				
					getDelegate().chefsInformationCompleted(result.first);
				}
			};
			// Asks for the top three recipes by votes, descending, on page 0; only the chef half
			// of the returned pair is used.
			serv.getRecipesForChef(executionListener, chefId, "votes",
					3, 0, true);
		}else{
			getDelegate().serviceError(getContext().getString(R.string.no_internet));
		}
	}
}
