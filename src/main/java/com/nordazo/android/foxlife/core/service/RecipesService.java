package com.nordazo.android.foxlife.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

import java.util.ArrayList;

public interface RecipesService {
	
	public void getRecipes( ServiceExecutionListener listener, String sortedBy, int itemsQty, int pageNumber, boolean order );
	
	public void getRecipesForChef( ServiceExecutionListener listener, int recipeId, String sortedBy, int itemsQty, int pageNumber, boolean order );
	
	public void searchRecipes( ServiceExecutionListener listener, String keyWord  );
	
	public void searchTheseRecipes( ServiceExecutionListener listener, ArrayList<String> list  );
}
