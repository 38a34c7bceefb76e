/*
 * Delegates the special data lookup and the ordered recipe list lookup to SpecialsDao. Each goes
 * through a Callable that is given, with the listener, to the inherited run.
 */
package com.nordazo.android.foxlife.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.dao.SpecialsDao;
import com.nordazo.android.foxlife.core.service.SpecialService;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class SpecialServiceImpl extends AbstractService implements SpecialService {

	SpecialsDao specialsDao;
	
	@Override
	public void getTvSpecialData(ServiceExecutionListener listener, final int id)
	{
		run( new Callable<Object>(){
			public Object call() throws Exception {
				return specialsDao.getTvSpecialData(id);
			}
		} , listener);

	}

	@Override
	public void searchTheseRecipes(ServiceExecutionListener listener,
			final ArrayList<String> recipesId, final String orderBy, final String order)
	{
		// orderBy and order are passed through as raw strings; unlike RecipesServiceImpl, the
		// direction here is a string, not a boolean.
		run( new Callable<Object>(){
			public Object call() throws Exception {
				return specialsDao.searchTheseRecipes(recipesId, orderBy, order);
			}
		} , listener);
	}

	public SpecialsDao getSpecialsDao() {
		return specialsDao;
	}

	/**
	 * Needed before either Callable runs; otherwise call() dereferences null.
	 */
	public void setSpecialsDao(SpecialsDao specialsDao) {
		this.specialsDao = specialsDao;
	}

}
