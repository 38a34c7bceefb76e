package com.valroto.android.foxlife.phone.ui.delegate;

import com.nordazo.android.foxlife.core.domain.HomeServiceReturn;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;

/**
 * Interface para la comunicacion del HomeController con el activity.
 */
public interface HomeDelegate extends Delegate {

	public void setHomeInfo(HomeServiceReturn homeInfo);

	public void openRecipeDetail(RecipeDetails details);
}
