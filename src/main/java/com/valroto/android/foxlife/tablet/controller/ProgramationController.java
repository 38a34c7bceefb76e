/*
 * Fetches the TV schedule and details of single episodes and shows for the schedule screen. Online
 * requests go through the schedule and episode-details services, and each success goes to its own
 * delegate callback. Offline or failed calls end in serviceError, with the message taken from the
 * application resources. getCacheProgramation instead delivers the schedule already held by the
 * application object, without a network check.
 */
package com.valroto.android.foxlife.tablet.controller;

import android.os.AsyncTask;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.delegate.ProgramationDelegate;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.FoxlifeEpisode;
import com.nordazo.android.foxlife.core.domain.TvSpecial;
import com.nordazo.android.foxlife.core.service.EpisodeDetailsService;
import com.nordazo.android.foxlife.core.service.ProgramationService;

import java.util.HashMap;

public class ProgramationController extends BaseController<ProgramationDelegate> {
	public void getProgramation(){
		if(NetworkUtils.isOnline(FoxlifeApplication.getAppContext())){
			ProgramationService serv = (ProgramationService) ApplicationContainer.getInstance().getComponent(ProgramationService.class);
			ServiceExecutionListener executionListener =new ServiceExecutionListener() {			
				@Override
				public void onError(ServiceError error) {
					getDelegate().serviceError(error.getMessage());					
				}				
				@Override
				public void onCallComplete(Object parameters) {
					// Raw HashMap cast: the map's key and value types are left to the delegate,
					// which receives exactly what the service returned.
					getDelegate().onProgramationServiceSuccess((HashMap) parameters);					
				}
			};
			serv.getProgramation(executionListener,"15");
		}else{
			// Resources come from the application object rather than the delegate or controller
			// context, so this path needs neither an Activity delegate nor setContext.
			getDelegate().serviceError(FoxlifeApplication.getAppContext().getResources().getString(R.string.no_internet));
		}
	}
	public void getCacheProgramation(){
		// The background step does no work; onPostExecute runs on the main thread after the task
		// completes, so the cached schedule reaches the delegate asynchronously rather than inside
		// this call.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				getDelegate().onProgramationServiceSuccess(
						FoxlifeApplication.getAppContext().getSchedule());
			}
		}.execute((Void)null);		
	}
	public void getEpisodeDetails(String queryType, String queryString){
		if(NetworkUtils.isOnline(FoxlifeApplication.getAppContext())){
			EpisodeDetailsService serv = (EpisodeDetailsService) ApplicationContainer.getInstance().getComponent(EpisodeDetailsService.class);
			ServiceExecutionListener executionListener =new ServiceExecutionListener() {			
				@Override
				public void onError(ServiceError error) {
					getDelegate().serviceError(error.getMessage());					
				}				
				@Override
				public void onCallComplete(Object parameters) {
					FoxlifeEpisode episode=(FoxlifeEpisode) parameters;
					getDelegate().onEpisodeDetailsSuccess(episode);
					
				}
			};
			// Query type and string pass through unchanged for the service to interpret, and the
			// result is cast to an episode object before delivery.
			serv.getEpisodeDetails(executionListener,queryType,queryString);
		}else{
			getDelegate().serviceError(FoxlifeApplication.getAppContext().getResources().getString(R.string.no_internet));
		}
	}
	public void getShowDetails(int objectId){
		if(NetworkUtils.isOnline(FoxlifeApplication.getAppContext())){
			EpisodeDetailsService serv = (EpisodeDetailsService) ApplicationContainer.getInstance().getComponent(EpisodeDetailsService.class);
			ServiceExecutionListener executionListener =new ServiceExecutionListener() {			
				@Override
				public void onError(ServiceError error) {
					getDelegate().serviceError(error.getMessage());					
				}				
				@Override
				public void onCallComplete(Object parameters) {
					TvSpecial tvSpecial=(TvSpecial) parameters;
					getDelegate().onShowDetailsSuccess(tvSpecial);					
				}
			};
			// Looks up a program by numeric id; the result is cast to TvSpecial before being
			// handed to the delegate.
			serv.getTvProgramData(executionListener, objectId);
		}else{
			getDelegate().serviceError(FoxlifeApplication.getAppContext().getResources().getString(R.string.no_internet));
		}
	}	
}
