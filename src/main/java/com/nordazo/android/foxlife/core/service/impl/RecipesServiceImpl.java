/*
 * Implements every RecipesService query as a single DAO delegation. Each method captures its
 * arguments in an anonymous Callable that calls the RecipesDao method of the same name, then
 * passes that Callable with the listener to the inherited run.
 */
package com.nordazo.android.foxlife.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.dao.RecipesDao;
import com.nordazo.android.foxlife.core.service.RecipesService;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class RecipesServiceImpl extends AbstractService implements RecipesService {

	RecipesDao recipesDao;
	
	public RecipesDao getRecipesDao() {
		return recipesDao;
	}

	public void setRecipesDao(RecipesDao recipesDao) {
		this.recipesDao = recipesDao;
	}

	@Override
	public void getRecipes(ServiceExecutionListener listener, final String sortedBy,
			final int itemsQty, final int pageNumber, final boolean desc)
	{
		// The interface's orderDesc arrives here as desc and reaches the DAO as the fourth
		// argument. Paging values pass through without checks, so zero or negative counts are left
		// to the DAO.
		run( new Callable<Object>(){
			public Object call() throws Exception {
				return recipesDao.getRecipes( sortedBy, itemsQty, pageNumber, desc );
			}
		} , listener);
	}

	@Override
	public void getRecipesForChef(ServiceExecutionListener listener,
			final int chefId, final String sortedBy, final int itemsQty,
			final int pageNumber, final boolean desc)
	{
		// Same argument order as getRecipes, with chefId placed first.
		run( new Callable<Object>(){
			public Object call() throws Exception {
				return recipesDao.getRecipesForChef(chefId, sortedBy, itemsQty, pageNumber, desc);
			}
		} , listener);
	}

	@Override
	public void searchRecipes(ServiceExecutionListener listener,
			final String keyword)
	{
		run( new Callable<Object>(){
			public Object call() throws Exception {
				return recipesDao.searchRecipes(keyword);
			}
		} , listener);
	}

	@Override
	public void searchTheseRecipes(ServiceExecutionListener listener,
			final ArrayList<String> recipesId)
	{
		// The list reference is captured, not a copy, so any change the caller makes before call()
		// runs is seen by the DAO.
		run( new Callable<Object>(){
			public Object call() throws Exception {
				return recipesDao.searchTheseRecipes(recipesId);
			}
		} , listener);
	}

}
