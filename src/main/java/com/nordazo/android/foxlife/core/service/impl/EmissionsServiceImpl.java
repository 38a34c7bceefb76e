/*
 * Connects EmissionsService to EmissionsDao. The request ids are captured in a Callable that calls
 * the DAO, and that Callable goes with the listener to the inherited run. The DAO comes only from
 * setEmissionsDao, and it must be set before the Callable executes.
 */
package com.nordazo.android.foxlife.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.dao.EmissionsDao;
import com.nordazo.android.foxlife.core.service.EmissionsService;

import java.util.concurrent.Callable;

public class EmissionsServiceImpl extends AbstractService implements EmissionsService {

	EmissionsDao emissionsDao;
	
	@Override
	public void getTvEmissions(ServiceExecutionListener listener,
			final int foxlifeProductionId, final int cableRelationId)
	{
		// The ids are final so the anonymous Callable can capture them; exceptions from the DAO
		// can leave call(), and nothing here catches them.
		run( new Callable<Object>(){
			public Object call() throws Exception {
				return emissionsDao.getTvEmissions(foxlifeProductionId, cableRelationId);
			}} , listener);
	}

	public EmissionsDao getEmissionsDao() {
		return emissionsDao;
	}

	public void setEmissionsDao(EmissionsDao emissionsDao) {
		this.emissionsDao = emissionsDao;
	}

}
