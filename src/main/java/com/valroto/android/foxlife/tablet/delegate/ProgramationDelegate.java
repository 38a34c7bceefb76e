/*
 * Callbacks that give the programming screen its schedule and the details of a chosen episode or
 * show, with errors through Delegate's serviceError.
 */
package com.valroto.android.foxlife.tablet.delegate;

import com.nordazo.android.foxlife.core.domain.FoxlifeEpisode;
import com.nordazo.android.foxlife.core.domain.FoxlifeProgram;
import com.nordazo.android.foxlife.core.domain.TvSpecial;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Interfaz para la comunicacion con el activity de la programacion.
 *
 */
public interface ProgramationDelegate extends Delegate {

	/**
	 * The schedule groups program lists under string keys.
	 */
	public void onProgramationServiceSuccess(HashMap<String, ArrayList<FoxlifeProgram>> schedule);
	/**
	 * Receives one episode's details.
	 */
	public void onEpisodeDetailsSuccess(FoxlifeEpisode episode);
	/**
	 * Receives a show's details as a TvSpecial.
	 */
	public void onShowDetailsSuccess(TvSpecial show);
}
