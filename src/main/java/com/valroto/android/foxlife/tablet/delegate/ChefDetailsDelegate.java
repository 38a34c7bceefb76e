package com.valroto.android.foxlife.tablet.delegate;

import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.Recipe;

import java.util.ArrayList;

/**
 * Interfaz para la comunicacion con el activity del cocinero.
 *
 */
public interface ChefDetailsDelegate extends Delegate {

	public void recipesListCompleted(ArrayList<Recipe> response);
	public void chefsInformationCompleted(Chef response);
	public void recipesError(String message);
}
