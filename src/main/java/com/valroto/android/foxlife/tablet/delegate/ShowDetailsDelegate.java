package com.valroto.android.foxlife.tablet.delegate;

import com.nordazo.android.foxlife.core.domain.Gallery;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.TvEmission;
import com.nordazo.android.foxlife.core.domain.Tweet;
import com.nordazo.android.foxlife.core.domain.VideoItem;

import java.util.ArrayList;

/**
 * Interfaz para la comunicacion con el activity del programa. tweetsReady llega desde el hilo que trae los tweets.
 *
 */
public interface ShowDetailsDelegate extends Delegate {

	public void nextEmissionsReady(ArrayList<TvEmission> emissions);
	public void recipesReady(ArrayList<Recipe> recipes);
	public void videosReady(ArrayList<VideoItem> videos);
	public void picturesReady(ArrayList<Gallery> pictures);
	public void tweetsReady(ArrayList<Tweet> tweets);
	public void serviceListError();
}
