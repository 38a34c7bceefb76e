/*
 * Delegates the programation fetch for a day to a ProgramacionDao, through a Callable that the
 * inherited run receives together with the listener.
 */
package com.nordazo.android.foxlife.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.dao.ProgramacionDao;
import com.nordazo.android.foxlife.core.service.ProgramationService;

import java.util.concurrent.Callable;

public class ProgramationServiceImpl extends AbstractService implements ProgramationService {

	/**
	 * Set only by setProgramationDao, and null until then.
	 */
	ProgramacionDao programationDao;
	
	public ProgramacionDao getProgramationDao() {
		return programationDao;
	}

	public void setProgramationDao(ProgramacionDao programationDao) {
		this.programationDao = programationDao;
	}

	@Override
	public void getProgramation(ServiceExecutionListener listener, final String day)
	{
		// day is passed to the DAO as given, with no parsing or check here.
		run( new Callable<Object>(){
			public Object call() throws Exception {
				return programationDao.getProgramation(day);
			}
		} , listener);

	}
}
