package com.valroto.android.foxlife.tablet.delegate;

/**
 * Interfaz base para la comunicacion de los controllers con el activity.
 *
 */
public interface Delegate {

	public void serviceError(String message);
}
