/*
 * Wraps VideoTokenedDao calls for a token fetch and a token-based URL fetch. Each call goes in a
 * Callable handed with the listener to the inherited run. The class keeps no token, so the caller
 * must pass one to getVideoUrl.
 */
package com.nordazo.android.foxlife.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.dao.VideoTokenedDao;
import com.nordazo.android.foxlife.core.service.VideoTokenedService;

import java.util.concurrent.Callable;

public class VideoTokenedServiceImpl extends AbstractService implements VideoTokenedService {

	VideoTokenedDao videoDao;
	
	@Override
	public void getVideoToken(ServiceExecutionListener listener)
	{
		run( new Callable<Object>(){
			public Object call() throws Exception {
				return videoDao.getVideoToken();
			}
		} , listener);

	}

	@Override
	public void getVideoUrl(ServiceExecutionListener listener,
			final String videoToken, final String foxlifeContentId)
	{
		// Both strings are captured as given; no state links this call to an earlier
		// getVideoToken.
		run( new Callable<Object>(){
			public Object call() throws Exception {
				return videoDao.getVideoUrl(videoToken, foxlifeContentId);
			}
		} , listener);

	}

	public VideoTokenedDao getVideoDao() {
		return videoDao;
	}

	public void setVideoDao(VideoTokenedDao videoDao) {
		this.videoDao = videoDao;
	}

}
