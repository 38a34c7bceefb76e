/*
 * Fetches home info by giving the inherited run a Callable that asks HomeDao, along with the
 * listener. homeDao must be set through setHomeDao before that Callable executes.
 */
package com.nordazo.android.foxlife.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.dao.HomeDao;
import com.nordazo.android.foxlife.core.service.HomeService;

import java.util.concurrent.Callable;

public class HomeServiceImpl extends AbstractService implements HomeService {

	HomeDao homeDao;
	
	@Override
	public void getHomeInfo(ServiceExecutionListener listener) {
		
		// There are no inputs to capture, so the Callable only reads the field.
		run( new Callable<Object>(){
			public Object call() throws Exception {
				return homeDao.getHomeInfo();
			}
		} , listener);

	}

	public HomeDao getHomeDao() {
		return homeDao;
	}

	public void setHomeDao(HomeDao homeDao) {
		this.homeDao = homeDao;
	}

}
