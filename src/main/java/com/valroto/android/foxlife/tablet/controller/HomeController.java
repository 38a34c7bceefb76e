/*
 * Supplies home-screen data and recipe details to the delegate. Home info is cached on the
 * application object. getHomeInfo serves that cache when it is present and otherwise fetches,
 * stores and delivers it. updateHomeInfo refetches whenever online to refresh the cache.
 * getRecipeDetails goes straight to the recipe-details service with the recipe's id.
 */
package com.valroto.android.foxlife.tablet.controller;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.delegate.HomeDelegate;
import com.valroto.android.foxlife.tablet.ui.activity.FoxlifeActivity;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.HomeServiceReturn;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.nordazo.android.foxlife.core.service.HomeService;
import com.nordazo.android.foxlife.core.service.RecipeDetailsService;

public class HomeController extends BaseController<HomeDelegate> {		 
	public void getHomeInfo(){
		HomeServiceReturn homeInfo = FoxlifeApplication.getAppContext().getHomeInfo();
		// A cached value skips the network entirely, so the delegate receives it synchronously
		// within this call.
		if(homeInfo != null){
			getDelegate().setHomeInfo(homeInfo);
		}else{
			if(NetworkUtils.isOnline(FoxlifeApplication.getAppContext())){
				HomeService serv = (HomeService) ApplicationContainer.getInstance().getComponent(HomeService.class);
				ServiceExecutionListener executionListener = new ServiceExecutionListener() {					
					@Override
					public void onError(ServiceError error) {
						getDelegate().serviceError(error.getMessage());					
					}
					
					@Override
					public void onCallComplete(Object parameters) {					
						final HomeServiceReturn result = (HomeServiceReturn) parameters;
						// Storing the result before notifying lets later getHomeInfo calls, and
						// the chef list that reads the same cache, skip the request.
						FoxlifeApplication.getAppContext().setHomeInfo(result);
						getDelegate().setHomeInfo(result);		
					}
				};
				serv.getHomeInfo(executionListener);
			}else{
				// Casts the delegate to the activity type to read resources, so the delegate must
				// be that activity or this throws ClassCastException.
				getDelegate().serviceError(((FoxlifeActivity)getDelegate()).getResources().getString(R.string.no_home_info));	
			}
		}
	}
	
	public void updateHomeInfo(){
		if(NetworkUtils.isOnline(FoxlifeApplication.getAppContext())){
			HomeService serv = (HomeService) ApplicationContainer.getInstance().getComponent(HomeService.class);
			ServiceExecutionListener executionListener = new ServiceExecutionListener() {					
				@Override
				public void onError(ServiceError error) {
				}
				
				@Override
				public void onCallComplete(Object parameters) {					
					final HomeServiceReturn result = (HomeServiceReturn) parameters;
					FoxlifeApplication.getAppContext().setHomeInfo(result);
					getDelegate().setHomeInfo(result);		
				}
			};
			serv.getHomeInfo(executionListener);
		}
	}
	/**
	 * Fetches details for the recipe's id with no connectivity check or cache lookup; the recipe
	 * must be non-null.
	 */
	public void getRecipeDetails(Recipe recipe){
		RecipeDetailsService serv=(RecipeDetailsService) ApplicationContainer.getInstance().getComponent(RecipeDetailsService.class);
		ServiceExecutionListener serviceExecutionListener=new ServiceExecutionListener() {			
			@Override
			public void onError(ServiceError error) {
				getDelegate().serviceError(error.getMessage());				
			}
			
			@Override
			public void onCallComplete(Object parameters) {
				RecipeDetails recipeDetails = (RecipeDetails) parameters;				
				getDelegate().returnRecipeDetails(recipeDetails);
			}
		};
		serv.getDetailsForRecipe(serviceExecutionListener, recipe.getIdRecipe());
	}
}
