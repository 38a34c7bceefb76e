/*
 * Connects FoxlifeProgramService to FoxlifeProgramDao by building one Callable per request and
 * handing it, with the listener, to the inherited run.
 */
package com.nordazo.android.foxlife.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.dao.FoxlifeProgramDao;
import com.nordazo.android.foxlife.core.service.FoxlifeProgramService;

import java.util.concurrent.Callable;

public class FoxlifeProgramServiceImpl extends AbstractService implements FoxlifeProgramService {

	/**
	 * Package-private and unset until setFoxlifeProgramDao is called; a null here surfaces as a
	 * NullPointerException only when call() runs.
	 */
	FoxlifeProgramDao foxlifeProgramDao;
	
	public FoxlifeProgramDao getFoxlifeProgramDao() {
		return foxlifeProgramDao;
	}

	public void setFoxlifeProgramDao(FoxlifeProgramDao foxlifeProgramDao) {
		this.foxlifeProgramDao = foxlifeProgramDao;
	}

	@Override
	public void getProgramas(ServiceExecutionListener listener) 
	{		
		run( new Callable<Object>(){
			public Object call() throws Exception {
				return foxlifeProgramDao.getFoxlifeProgramas();
			}
		} , listener);
	}

	@Override
	public void getProgramVideos(ServiceExecutionListener listener, final String foxlifeProduction) 
	{
		// foxlifeProduction must be final for the anonymous class to read it; the string reaches
		// the DAO unchanged.
		run( new Callable<Object>(){
			public Object call() throws Exception {
				return foxlifeProgramDao.getProgramVideos(foxlifeProduction);
			}
		} , listener);
	}
}
