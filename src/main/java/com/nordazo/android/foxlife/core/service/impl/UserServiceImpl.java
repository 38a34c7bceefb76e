/*
 * Carries out token-based user actions by delegating each one to UserDao inside a Callable, which
 * is passed with the listener to the inherited run. Every method captures the token unchanged, and
 * no token check happens here. The single userDao field, set through setUserDao, is shared by all
 * six operations and is read only when a Callable executes.
 */
package com.nordazo.android.foxlife.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.dao.UserDao;
import com.nordazo.android.foxlife.core.domain.Ingridient;
import com.nordazo.android.foxlife.core.service.UserService;

import java.util.concurrent.Callable;

public class UserServiceImpl extends AbstractService implements UserService {

	UserDao userDao;
	
	
	@Override
	public void logIn(ServiceExecutionListener listener, final String token) {
		run( new Callable<Object>(){
			public Object call() throws Exception {
				return userDao.logIn(token);
			}
		} , listener);
	}
	
	@Override
	public void getFavorites(ServiceExecutionListener listener, final String token, 
									final String kind) 
	{
		// kind is not checked here, so null or empty values reach the DAO.
		run( new Callable<Object>(){
			public Object call() throws Exception {
				return userDao.getFavorites(token, kind);
			}
		} , listener);
	}

	@Override
	public void addFavorite(ServiceExecutionListener listener, final String token, final int recipeId) 
	{
		run( new Callable<Object>(){
			public Object call() throws Exception {
				return userDao.addFavorite(token, recipeId);
			}
		} , listener);
	}
	
	@Override
	public void bringIngridients(ServiceExecutionListener listener, final String token) 
	{
		run( new Callable<Object>(){
			public Object call() throws Exception {
				return userDao.bringIngridients(token);
			}
		} , listener);
		
	}
	
	@Override
	public void addIngridients(ServiceExecutionListener listener, final String token, final Ingridient ingridient, final String operation) 
	{
		// addIngridients maps to userDao.manageIngridients, and operation is forwarded as it is,
		// so the DAO decides what the change does.
		run( new Callable<Object>(){
			public Object call() throws Exception {
				return userDao.manageIngridients(token, ingridient, operation);
			}
		} , listener);
		
	}
	
	@Override
	public void addCheckIns(ServiceExecutionListener listener, final String token, final int recipeId, final long facebookId) 
	{
		// facebookId is a long and is forwarded untouched, next to the recipe id.
		run( new Callable<Object>(){
			public Object call() throws Exception {
				return userDao.addCheckIns(token, recipeId, facebookId);
			}
		} , listener);
		
	}
	
	public UserDao getUserDao() 
	{
		return userDao;
	}

	public void setUserDao(UserDao userDao) 
	{
		this.userDao = userDao;
	}


}
