package com.valroto.android.foxlife.tablet.delegate;

import com.nordazo.android.foxlife.core.domain.Recipe;

import java.util.ArrayList;

/**
 * Interfaz para la comunicacion con el activity del perfil.
 *
 */
public interface MyProfileDelegate extends Delegate {

	public void onRecipesReady(ArrayList<Recipe> recipes);
}
