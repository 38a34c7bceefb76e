/*
 * Fetches show videos and the list of shows for the videos screen. The show list is cached on the
 * application object after the first successful fetch, so later calls serve it without a request.
 * Videos are requested fresh for each show name. Offline and error paths report through
 * serviceError. The offline message is resolved by casting the delegate to Activity, so the
 * delegate must be one.
 */
package com.valroto.android.foxlife.tablet.controller;

import android.app.Activity;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.delegate.MainVideosDelegate;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.FoxlifeProgram;
import com.nordazo.android.foxlife.core.domain.VideoItem;
import com.nordazo.android.foxlife.core.service.FoxlifeProgramService;

import java.util.ArrayList;

public class MainVideosController extends BaseController<MainVideosDelegate> {
	
	public void getVideosForShow(String showName){
		if(NetworkUtils.isOnline(FoxlifeApplication.getAppContext())){
			FoxlifeProgramService serv = (FoxlifeProgramService) ApplicationContainer.getInstance().getComponent(FoxlifeProgramService.class);
			
			ServiceExecutionListener executionListener =new ServiceExecutionListener() {				
				@Override
				public void onError(ServiceError error) {
					getDelegate().serviceError(error.getMessage());					
				}				
				@Override
				public void onCallComplete(Object parameters) {
					// Unchecked cast: getProgramVideos is relied on to return a list of VideoItem,
					// otherwise a ClassCastException surfaces later when elements are read.
					ArrayList<VideoItem> videos = (ArrayList<VideoItem>) parameters;					
					getDelegate().readyVideosList(videos);
					
				}
			};
			serv.getProgramVideos(executionListener, showName);
		}else{
			getDelegate().serviceError(((Activity)getDelegate()).getString(R.string.no_internet));
		}
	}	
	public void getListShowsName(){
		ArrayList<FoxlifeProgram> programList = FoxlifeApplication.getAppContext().getFoxlifePrograms();
		// A null cache means no fetch has succeeded yet; an empty but non-null list is still
		// served from the cache.
		if(programList != null){
			getDelegate().readyShowList(programList);
		}else{
			if(NetworkUtils.isOnline(FoxlifeApplication.getAppContext())){
				FoxlifeProgramService serv = (FoxlifeProgramService) ApplicationContainer.getInstance().getComponent(FoxlifeProgramService.class);
				ServiceExecutionListener executionListener =new ServiceExecutionListener() {				
					@Override
					public void onError(ServiceError error) {
						getDelegate().serviceError(error.getMessage());					
					}				
					@Override
					public void onCallComplete(Object parameters) {
						ArrayList<FoxlifeProgram> programs = (ArrayList<FoxlifeProgram>) parameters;	
						// Caching here, before the delegate is notified, means subsequent calls to
						// this method take the cached branch and make no request.
						FoxlifeApplication.getAppContext().setFoxlifePrograms(programs);
						getDelegate().readyShowList(programs);
					}
				};
				serv.getProgramas(executionListener);
			}else{
				getDelegate().serviceError(((Activity)getDelegate()).getString(R.string.no_internet));
			}
		}		
	}	
}
