/*
 * Routes show requests to ShowDao. Each method wraps its DAO call in a Callable and passes it with
 * the listener to the inherited run, so showDao must be set first.
 */
package com.nordazo.android.foxlife.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.dao.ShowDao;
import com.nordazo.android.foxlife.core.service.ShowService;

import java.util.concurrent.Callable;

public class ShowServiceImpl extends AbstractService implements ShowService {

	ShowDao showDao;

	@Override
	public void getTvProgramData(ServiceExecutionListener listener, final int id)
	{
		// EpisodeDetailsServiceImpl has the same id-based program data call, but this one goes to
		// ShowDao.
		run( new Callable<Object>(){
			public Object call() throws Exception {
				return showDao.getTvProgramData(id);
			}
		} , listener);
	}
	
	@Override
	public void getAllShows(ServiceExecutionListener listener) 
	{
		run( new Callable<Object>(){
			public Object call() throws Exception {
				return showDao.getAllShows();
			}
		} , listener);		
	}

	public ShowDao getShowDao() {
		return showDao;
	}

	public void setShowDao(ShowDao showDao) {
		this.showDao = showDao;
	}

}
