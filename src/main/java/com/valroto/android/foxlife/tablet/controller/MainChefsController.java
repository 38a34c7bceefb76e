/*
 * Delivers the chef list from the home data shared with the home screen. Cached home info is used
 * first. Otherwise, if online, the home service is called and its result is cached before the chef
 * list is taken from it. Every failure path reports the same chefs-not-found message: a missing
 * list, offline state and service errors. That message is read through a cast of the delegate to
 * the activity type.
 */
package com.valroto.android.foxlife.tablet.controller;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.delegate.MainChefsDelegate;
import com.valroto.android.foxlife.tablet.ui.activity.FoxlifeActivity;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.HomeServiceReturn;
import com.nordazo.android.foxlife.core.service.HomeService;

public class MainChefsController extends BaseController<MainChefsDelegate> {
	public void getChefs(){
		HomeServiceReturn homeInfo = FoxlifeApplication.getAppContext().getHomeInfo();
		if(homeInfo != null){
			// Home info can be present without a chef list; that case is reported as not found and
			// does not trigger a refetch.
			if(homeInfo.getChefList() != null){
				getDelegate().readyChefList(homeInfo.getChefList());
			}else{
				getDelegate().serviceError(((FoxlifeActivity)getDelegate()).getResources().getString(R.string.chefs_not_found));
			}
		}else{
			if(NetworkUtils.isOnline(FoxlifeApplication.getAppContext())){
				HomeService serv = (HomeService) ApplicationContainer.getInstance().getComponent(HomeService.class);
				ServiceExecutionListener executionListener = new ServiceExecutionListener() {					
					@Override
					public void onError(ServiceError error) {
						getDelegate().serviceError(((FoxlifeActivity)getDelegate()).getResources().getString(R.string.chefs_not_found));					
					}
					
					@Override
					public void onCallComplete(Object parameters) {					
						final HomeServiceReturn result = (HomeServiceReturn) parameters;
						// The whole result is cached even when its chef list is null, so the next
						// call takes the cached branch and reports not found without retrying.
						FoxlifeApplication.getAppContext().setHomeInfo(result);
						if(result.getChefList() != null){
							getDelegate().readyChefList(result.getChefList());
						}else{
							getDelegate().serviceError(((FoxlifeActivity)getDelegate()).getString(R.string.chefs_not_found));
						}
									
					}
				};
				serv.getHomeInfo(executionListener);
			}else{
				getDelegate().serviceError(((FoxlifeActivity)getDelegate()).getResources().getString(R.string.chefs_not_found));	
			}
		}
	}
		
}
