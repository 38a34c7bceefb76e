/*
 * Callbacks for a show details screen. Separate methods deliver its videos, recipes, gallery
 * pictures, upcoming emissions and tweets, plus a list error and a single recipe's details.
 */
package com.valroto.android.foxlife.phone.ui.activity.delegate;

import com.valroto.android.foxlife.phone.ui.delegate.Delegate;
import com.nordazo.android.foxlife.core.domain.Gallery;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.nordazo.android.foxlife.core.domain.TvEmission;
import com.nordazo.android.foxlife.core.domain.Tweet;
import com.nordazo.android.foxlife.core.domain.VideoItem;

import java.util.ArrayList;

/**
 * Interfaz para la comunicaci√≥n con el activity.
 *
 */
public interface ShowDetailsDelegate extends Delegate{

	public void videosReady(ArrayList<VideoItem> response);
	public void recipesReady(ArrayList<Recipe> response);
	public void picturesReady(ArrayList<Gallery> response);
	public void nextEmissionsReady(ArrayList<TvEmission> response);
	public void tweetsReady(ArrayList<Tweet>  response);
	/**
	 * Signals a failed list request; it carries no message.
	 */
	public void serviceListError();
	public void returnRecipeDetails(RecipeDetails details);
}
