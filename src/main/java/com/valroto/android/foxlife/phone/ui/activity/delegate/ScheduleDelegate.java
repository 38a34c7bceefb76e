/*
 * Callbacks for a schedule screen: the program schedule, the details of a special and the details
 * of an episode, each on success.
 */
package com.valroto.android.foxlife.phone.ui.activity.delegate;

import com.valroto.android.foxlife.phone.ui.delegate.Delegate;
import com.nordazo.android.foxlife.core.domain.FoxlifeEpisode;
import com.nordazo.android.foxlife.core.domain.FoxlifeProgram;
import com.nordazo.android.foxlife.core.domain.TvSpecial;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Interfaz para la comunicaci√≥n con el activity con los datos.
 *
 */
public interface ScheduleDelegate extends Delegate{

	/**
	 * The schedule comes as a map from string keys to lists of programs.
	 */
	public void onProgramationServiceSuccess(HashMap<String, ArrayList<FoxlifeProgram>> schedule);

	public void onShowDetailsSuccess(TvSpecial tvSpecial);

	public void onEpisodeDetailsSuccess(FoxlifeEpisode response);

}
