/*
 * Gives a MainChefsDelegate the chef list held inside the shared home data. It reads the copy
 * stored on the application first and calls HomeService only when none is stored. A missing list
 * and a failed call both end in serviceError with the chefs_not_found text. The delegate is cast
 * to FoxlifeActivity to read that string, so the delegate must be a FoxlifeActivity or the cast
 * throws ClassCastException.
 */
package com.valroto.android.foxlife.phone.ui.controller;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.FoxlifeActivity;
import com.valroto.android.foxlife.phone.ui.activity.delegate.MainChefsDelegate;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.HomeServiceReturn;
import com.nordazo.android.foxlife.core.service.HomeService;

public class MainChefsController extends BaseController<MainChefsDelegate> {

	public void getChefs() {
		
		HomeServiceReturn cachedHomeInfo = FoxlifeApplication.getAppContext().getHomeInfo();
				
		// A stored HomeServiceReturn with no chef list is reported as not found, and no fresh
		// fetch is tried.
		if(cachedHomeInfo != null) {
			if(cachedHomeInfo.getChefList() != null) {
				getDelegate().readyChefList(cachedHomeInfo.getChefList());
			} else {
				getDelegate().serviceError(((FoxlifeActivity) getDelegate()).getResources().getString(R.string.chefs_not_found));
			}
		} else {
			if (NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {
			
				HomeService service = (HomeService)  ApplicationContainer.getInstance().getComponent(HomeService.class);
				service.getHomeInfo( new ServiceExecutionListener() {    
		            @Override
			        public void onError(ServiceError error) {
		            	// The ServiceError's own message is dropped in favour of the fixed text.
		            	getDelegate().serviceError(((FoxlifeActivity) getDelegate()).getResources().getString(R.string.chefs_not_found));
			        }
			
			        @Override
			        public void onCallComplete(Object parameters) {
			        		HomeServiceReturn homeInfo = (HomeServiceReturn) parameters;
			        		// The response is stored before its chef list is checked, so even a
			        		// reply with no chefs becomes the cached home data for later calls.
			        		FoxlifeApplication.getAppContext().setHomeInfo(homeInfo);

			        		if(homeInfo.getChefList() != null) {
			        			getDelegate().readyChefList(homeInfo.getChefList());
				        	} else {
				        		getDelegate().serviceError(((FoxlifeActivity) getDelegate()).getString(R.string.chefs_not_found));
				        	}
			        }
			
		        });
			
			 } else {
				 getDelegate().noInternetError();
			 }
		}
	}

}
