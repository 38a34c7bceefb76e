/*
 * Forwards both EpisodeDetailsService requests to one EpisodeDetailDao. Each request is wrapped in
 * its own Callable and passed with the listener to the inherited run. The two methods share only
 * the DAO field, so setEpisodeDetailDao has to run before either Callable executes.
 */
package com.nordazo.android.foxlife.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.dao.EpisodeDetailDao;
import com.nordazo.android.foxlife.core.service.EpisodeDetailsService;

import java.util.concurrent.Callable;

public class EpisodeDetailsServiceImpl extends AbstractService implements EpisodeDetailsService {

	EpisodeDetailDao episodeDetailDao;
	
	@Override
	public void getEpisodeDetails(ServiceExecutionListener listener,
			final String productionId, final String episodeId)
	{
		run( new Callable<Object>(){
			public Object call() throws Exception {
				return episodeDetailDao.getEpisodeDetails(productionId, episodeId);
			}} , listener);
	}
	
	@Override
	public void getTvProgramData(ServiceExecutionListener listener, final int id) {
		// The DAO's result object is what call() returns; this method itself hands nothing back.
		run( new Callable<Object>(){
			public Object call() throws Exception {
				return episodeDetailDao.getTvProgramData(id);
			}} , listener);	
	}

	public EpisodeDetailDao getEpisodeDetailDao() {
		return episodeDetailDao;
	}

	public void setEpisodeDetailDao(EpisodeDetailDao episodeDetailDao) {
		this.episodeDetailDao = episodeDetailDao;
	}

}
