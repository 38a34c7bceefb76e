/*
 * Looks up recipe details by wrapping a RecipeDetailsDao call in a Callable and giving it, with
 * the listener, to the inherited run.
 */
package com.nordazo.android.foxlife.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.dao.RecipeDetailsDao;
import com.nordazo.android.foxlife.core.service.RecipeDetailsService;

import java.util.concurrent.Callable;

public class RecipeDetailsServiceImpl extends AbstractService implements RecipeDetailsService {

	RecipeDetailsDao recipeDetailsDao;
	
	@Override
	public void getDetailsForRecipe(ServiceExecutionListener listener, final int recipeId) {
		// The int id is copied into the anonymous class when it is built; the DAO field, by
		// contrast, is read only when call() runs.
		run( new Callable<Object>(){
			public Object call() throws Exception {
				return recipeDetailsDao.getDetailsForRecipe(recipeId);
			}
		} , listener);
	}

	public RecipeDetailsDao getRecipeDetailsDao() {
		return recipeDetailsDao;
	}

	public void setRecipeDetailsDao(RecipeDetailsDao recipeDetailsDao) {
		this.recipeDetailsDao = recipeDetailsDao;
	}

}
