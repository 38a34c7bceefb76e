/*
 * Declares listener-based fetches of special data by numeric id, and of a given list of recipe ids
 * with an ordering field and direction chosen by the caller.
 */
package com.nordazo.android.foxlife.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

import java.util.ArrayList;

public interface SpecialService 
{
	public void getTvSpecialData( ServiceExecutionListener listener, int id);
	
	public void searchTheseRecipes( ServiceExecutionListener listener, ArrayList<String> recipesId, String orderBy, String order  );
	
}
