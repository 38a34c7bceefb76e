/*
 * Loads the user's favorite or checked-in recipes for the profile screen in two chained requests.
 * getFavorites and getCheckIns ask the user service for recipe ids, passing a type string that
 * selects the list. Each success hands those ids to getTheseRecipes, which fetches the full
 * recipes and delivers them through onRecipesReady. Every step checks connectivity first and
 * reports failures through serviceError. The offline message is resolved by casting the delegate
 * to Activity.
 */
package com.valroto.android.foxlife.tablet.controller;

import android.app.Activity;
import android.util.Log;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.delegate.MyProfileDelegate;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.service.RecipesService;
import com.nordazo.android.foxlife.core.service.UserService;

import java.util.ArrayList;

public class MyProfileController extends BaseController<MyProfileDelegate> {
	/**
	 * Also callable directly with a known id list; it is the second stage for both id lookups.
	 */
	public void getTheseRecipes(final ArrayList<String> recipeIds){
		if(NetworkUtils.isOnline(FoxlifeApplication.getAppContext())){
			RecipesService serv = (RecipesService) ApplicationContainer.getInstance().getComponent(RecipesService.class);
			ServiceExecutionListener executionListener = new ServiceExecutionListener() {					
				@Override
				public void onError(ServiceError error) {
					Log.e("recipes", "error");
					getDelegate().serviceError(error.getMessage());					
				}
				
				@Override
				public void onCallComplete(Object parameters) {					
					ArrayList<Recipe> recipes = (ArrayList<Recipe>) parameters;
					getDelegate().onRecipesReady(recipes);
				}
			};
			serv.searchTheseRecipes(executionListener,recipeIds);
		}else{
			getDelegate().serviceError(((Activity)getDelegate()).getString(R.string.no_internet));
		}
	}
	
	public void getFavorites(String foxToken){
		if(NetworkUtils.isOnline(FoxlifeApplication.getAppContext())){
			UserService serv = (UserService) ApplicationContainer.getInstance().getComponent(UserService.class);
			ServiceExecutionListener executionListener = new ServiceExecutionListener() {					
				@Override
				public void onError(ServiceError error) {
					Log.e("favorites", "error");
					getDelegate().serviceError(error.getMessage());					
				}
				
				@Override
				public void onCallComplete(Object parameters) {					
					ArrayList<String> recipeIds= (ArrayList<String>) parameters;
					// Runs the second request from this callback, so the delegate gets a single
					// onRecipesReady for the whole chain, while a failure in either stage reaches
					// serviceError.
					getTheseRecipes(recipeIds);
					
					
				}
			};
			// The "favorite" type selects the favorites list; getCheckIns calls this same service
			// method with "checkin".
			serv.getFavorites(executionListener, foxToken,"favorite");
		}else{
			getDelegate().serviceError(((Activity)getDelegate()).getString(R.string.no_internet));
		}
	};
	
	
	public void getCheckIns(String foxToken){
		if(NetworkUtils.isOnline(FoxlifeApplication.getAppContext())){
			UserService serv = (UserService) ApplicationContainer.getInstance().getComponent(UserService.class);
			ServiceExecutionListener executionListener = new ServiceExecutionListener() {					
				@Override
				public void onError(ServiceError error) {
					Log.e("favorites", "error");
					getDelegate().serviceError(error.getMessage());					
				}
				
				@Override
				public void onCallComplete(Object parameters) {	
					
					ArrayList<String> recipeIds= (ArrayList<String>) parameters;
					getTheseRecipes(recipeIds);
					
					
				}
			};
			// Same service method as getFavorites, differing only in the type string, so both feed
			// identical recipe loading.
			serv.getFavorites(executionListener, foxToken,"checkin");
		}else{
			getDelegate().serviceError(((Activity)getDelegate()).getString(R.string.no_internet));
		}
	};	
}
