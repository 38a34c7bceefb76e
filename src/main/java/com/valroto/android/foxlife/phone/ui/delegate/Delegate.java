package com.valroto.android.foxlife.phone.ui.delegate;

/**
 * Interface base para la comunicacion de los controllers con los activities.
 */
public interface Delegate {

	public void serviceError(String msg);

	public void noInternetError();
}
