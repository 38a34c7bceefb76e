/*
 * Feeds a ScheduleDelegate with the TV schedule, episode details and show details. The schedule
 * comes either from ProgramationService, called with the fixed string "15", or from the copy held
 * on the application. getCacheProgramation delivers that stored copy through the same
 * onProgramationServiceSuccess callback, so the delegate receives both sources the same way. The
 * network methods share one shape: check connectivity, fetch the service from the
 * ApplicationContainer, then forward the error message to serviceError or the cast result to the
 * matching success callback.
 */
package com.valroto.android.foxlife.phone.ui.controller;

import android.os.AsyncTask;

import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.delegate.ScheduleDelegate;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.FoxlifeEpisode;
import com.nordazo.android.foxlife.core.domain.TvSpecial;
import com.nordazo.android.foxlife.core.service.EpisodeDetailsService;
import com.nordazo.android.foxlife.core.service.ProgramationService;

import java.util.HashMap;

/** ScheduleController. */
public class ScheduleController extends BaseController<ScheduleDelegate> {	

	/** Get schedule's programation. */
	public void getProgramation() {
		
		if (NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {		
			ProgramationService service = (ProgramationService)  ApplicationContainer.getInstance().getComponent(
	                ProgramationService.class);
			
			service.getProgramation( new ServiceExecutionListener() {    
	            @Override
		        public void onError(ServiceError error) {
		            getDelegate().serviceError(error.getMessage());
		        }
		
		        @SuppressWarnings("unchecked")
				@Override
		        public void onCallComplete(Object parameters) {
		        	
		        	// Raw HashMap cast with the unchecked warning suppressed. The map's key and
		        	// value types are not checked, so a mismatch would surface only inside the
		        	// delegate.
		        	getDelegate().onProgramationServiceSuccess((HashMap)parameters);
		        }
	
	        }, "15");
			
		 } else {
			 getDelegate().noInternetError();
		 }
	}
	
	/**
	 * Hands the schedule stored on the application to the delegate without any network access or
	 * online check. doInBackground does nothing, so the AsyncTask only defers delivery:
	 * onPostExecute runs later on the main thread, after this method has returned to its caller.
	 */
	public void getCacheProgramation() {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// The stored schedule is read when onPostExecute runs, not when
				// getCacheProgramation was called, and is passed on as is.
				getDelegate().onProgramationServiceSuccess(FoxlifeApplication.getAppContext().getSchedule());
			}

		}.execute((Void)null);
		
	}
	
	/**
	 * Passes both ids to the service as given, production id first, and hands the result to
	 * onEpisodeDetailsSuccess as a FoxlifeEpisode.
	 */
	public void getEpisodeDetails(String productionId, String episodeId) {
		
		if (NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {		
			EpisodeDetailsService service = (EpisodeDetailsService)  ApplicationContainer.getInstance().getComponent(
	                EpisodeDetailsService.class);
			
			service.getEpisodeDetails( new ServiceExecutionListener() {    
	            @Override
		        public void onError(ServiceError error) {
		            getDelegate().serviceError(error.getMessage());
		        }
		
		        @Override
		        public void onCallComplete(Object parameters) {		        	
		        	FoxlifeEpisode episode = (FoxlifeEpisode)parameters;
		        	getDelegate().onEpisodeDetailsSuccess(episode);
		        }
	
	        }, productionId, episodeId);
			
		 } else {
			 getDelegate().noInternetError();
		 }
	}
	
	/**
	 * Also uses EpisodeDetailsService, through getTvProgramData, and casts the result to TvSpecial
	 * for onShowDetailsSuccess.
	 */
	public void getShowDetails(int id) {
		
		if (NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {		
			EpisodeDetailsService service = (EpisodeDetailsService)  ApplicationContainer.getInstance().getComponent(
	                EpisodeDetailsService.class);
			
			service.getTvProgramData( new ServiceExecutionListener() {    
	            @Override
		        public void onError(ServiceError error) {
		            getDelegate().serviceError(error.getMessage());
		        }
		
		        @Override
		        public void onCallComplete(Object parameters) {		        	
		        	TvSpecial show = (TvSpecial)parameters;
		        	getDelegate().onShowDetailsSuccess(show);
		        }
	
	        }, id);
			
		 } else {
			 getDelegate().noInternetError();
		 }
	}
}
