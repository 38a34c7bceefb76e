/*
 * Supplies home-screen data to a HomeDelegate and keeps the latest HomeServiceReturn on the
 * application object, so later calls can skip the network. getHomeInfo serves the stored copy when
 * one exists and asks HomeService only otherwise. updateHomeInfo asks the service whenever the
 * device is online and overwrites the stored copy. Both success paths store the data before
 * notifying the delegate, so code reacting to setHomeInfo already sees the new value on the
 * application.
 */
package com.valroto.android.foxlife.phone.ui.controller;

import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.delegate.HomeDelegate;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.HomeServiceReturn;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.nordazo.android.foxlife.core.service.HomeService;
import com.nordazo.android.foxlife.core.service.RecipeDetailsService;

/** HomeController. */
public class HomeController extends BaseController<HomeDelegate> {

	/** Get home info. */
	public void getHomeInfo() {
		
		// A non-null stored value is used even if it is old; only updateHomeInfo replaces it with
		// fresh data.
		HomeServiceReturn cachedHomeInfo = FoxlifeApplication.getAppContext().getHomeInfo();
		if(cachedHomeInfo != null) {
			getDelegate().setHomeInfo(cachedHomeInfo);
		} else {
			// The connectivity check runs only when nothing is stored, so stored data is shown
			// offline without any noInternetError.
			if (NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {
				
			
				HomeService service = (HomeService)  ApplicationContainer.getInstance().getComponent(
			            HomeService.class);
				service.getHomeInfo( new ServiceExecutionListener() {    
		            @Override
			        public void onError(ServiceError error) {
		            	getDelegate().serviceError(error.getMessage());
			        }
			
			        @Override
			        public void onCallComplete(Object parameters) {
			        	HomeServiceReturn homeInfo = (HomeServiceReturn) parameters;
			        	// Storing the response here lets later getHomeInfo calls and
			        	// MainChefsController reuse it without a request.
			        	FoxlifeApplication.getAppContext().setHomeInfo(homeInfo);
			        	getDelegate().setHomeInfo(homeInfo);
			        }
			
		        });
			
			 } else {
				 getDelegate().noInternetError();
			 }
		}

	}
	
	/**
	 * Refreshes the stored home data. When the device is offline it does nothing and tells the
	 * delegate nothing.
	 */
	public void updateHomeInfo() {
		
		if (NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {
			
			HomeService service = (HomeService)  ApplicationContainer.getInstance().getComponent(
		            HomeService.class);
			service.getHomeInfo( new ServiceExecutionListener() {    
	            @Override
		        public void onError(ServiceError error) {
		            	// Background refresh: errors are ignored.
		            }
		
		        @Override
		        public void onCallComplete(Object parameters) {
		        	HomeServiceReturn homeInfo = (HomeServiceReturn) parameters;
		        	FoxlifeApplication.getAppContext().setHomeInfo(homeInfo);
		        	// A successful refresh calls setHomeInfo again, so the delegate can receive
		        	// home data more than once.
		        	getDelegate().setHomeInfo(homeInfo);
		        }
		
	        });
		
		 } 
	

	}
	
	/** Gets recipe details.*/
	public void getRecipeDetails(Recipe recipe) {
		
		// Makes no online check. A successful fetch goes to openRecipeDetail rather than
		// returnRecipeDetails, which the other controllers use.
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
	            getDelegate().openRecipeDetail(details);
	        }
	
        }, 
        recipe.getIdRecipe());
	}

}
