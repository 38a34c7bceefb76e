package com.valroto.android.foxlife.tablet.utils;

/**
 * Interfaz de las pantallas con listas de recetas: el adapter pide la pagina siguiente al mostrar la ultima receta.
 *
 */
public interface RecipesListInterface {

	public void getMoreRecipes();
}
