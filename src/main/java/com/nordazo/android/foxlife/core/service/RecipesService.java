/*
 * Declares listener-based recipe queries: sorted and paged listings, optionally limited to one
 * chef; a keyword search; and a lookup of an explicit list of recipe id strings.
 */
package com.nordazo.android.foxlife.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

import java.util.ArrayList;

public interface RecipesService {
	
	public void getRecipes( ServiceExecutionListener listener, String sortedBy, int itemsQty, int pageNumber, boolean orderDesc );
	
	public void getRecipesForChef( ServiceExecutionListener listener, int chefId, String sortedBy, int itemsQty, int pageNumber, boolean orderDesc );
	
	public void searchRecipes( ServiceExecutionListener listener, String keyword  );
	
	public void searchTheseRecipes( ServiceExecutionListener listener, ArrayList<String> recipesId  );
}
