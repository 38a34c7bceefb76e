package com.valroto.android.foxlife.phone.ui.share;

/**
 * Datos de la aplicacion en Twitter y nombre de las preferencias donde se guarda su sesion.
 */
public class Const {

	public static final String TWITTER_CONSUMER_KEY = "foxlife-consumer-key";
	public static final String TWITTER_CONSUMER_SECRET = "foxlife-consumer-secret";
	public static final String TWITTER_PREFERENCE_NAME = "twitter_preferences";
}
