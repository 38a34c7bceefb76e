/*
 * Supplies the videos screen with the program list for its spinner and with the videos of a chosen
 * show, both delivered to the VideosMainDelegate. The program list is cached on the application
 * object: the first successful load from FoxlifeProgramService is stored there, and later calls
 * reuse it while it is non-null. Show videos are not cached and are fetched on every call.
 */
package com.valroto.android.foxlife.phone.ui.controller;

import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.delegate.VideosMainDelegate;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.FoxlifeProgram;
import com.nordazo.android.foxlife.core.domain.VideoItem;
import com.nordazo.android.foxlife.core.service.FoxlifeProgramService;

import java.util.ArrayList;

public class VideosMainController extends BaseController<VideosMainDelegate> {

	public void getVideosSpinnerInfo() {
		// Programs are cached in the application once loaded
		ArrayList<FoxlifeProgram> programs = FoxlifeApplication.getAppContext().getFoxlifePrograms();
		// Only null counts as missing, so an empty list that was cached earlier is served as is,
		// and a cached list is served even when the device is offline.
		if (programs != null) {
			getDelegate().setVideosSpinnerInfo(programs);
		} else {
			if (NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {
				FoxlifeProgramService service = (FoxlifeProgramService) ApplicationContainer.getInstance()
						.getComponent(FoxlifeProgramService.class);
				service.getProgramas(new ServiceExecutionListener() {

					@Override
					public void onError(ServiceError error) {
						getDelegate().serviceError(error.getMessage());
					}

					@SuppressWarnings("unchecked")
					@Override
					public void onCallComplete(Object parameters) {
						ArrayList<FoxlifeProgram> result = (ArrayList<FoxlifeProgram>) parameters;
						// Caching before notifying the delegate means any later call finds the
						// list already stored and skips the network.
						FoxlifeApplication.getAppContext().setFoxlifePrograms(result);
						getDelegate().setVideosSpinnerInfo(result);
					}
				});
			} else {
				getDelegate().noInternetError();
			}
		}

	}

	/**
	 * Videos are requested by show name and passed to showVideos, and service failures forward
	 * only the error message.
	 */
	public void getvideos(String showName) {
		if (NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {
			FoxlifeProgramService service = (FoxlifeProgramService) ApplicationContainer.getInstance().getComponent(
					FoxlifeProgramService.class);
			service.getProgramVideos(new ServiceExecutionListener() {

				@Override
				public void onError(ServiceError error) {
					getDelegate().serviceError(error.getMessage());
				}

				@SuppressWarnings("unchecked")
				@Override
				public void onCallComplete(Object parameters) {
					ArrayList<VideoItem> result = (ArrayList<VideoItem>) parameters;
					getDelegate().showVideos(result);
				}
			}, showName);
		} else {
			getDelegate().noInternetError();
		}
	}

}
