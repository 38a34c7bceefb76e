/*
 * Declares one listener-based fetch of the details for a single recipe, chosen by numeric id.
 */
package com.nordazo.android.foxlife.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

public interface RecipeDetailsService {
	
	public void getDetailsForRecipe( ServiceExecutionListener listener, int recipeId );
}
