/*
 * Loads a TV special's data, the recipes matching a list of strings, and one recipe's full
 * details, forwarding each result or error message to the SpecialDetailsDelegate. The first two
 * calls check connectivity and report noInternetError when offline. Every call fetches its service
 * from the ApplicationContainer and casts the listener's untyped result before passing it on.
 */
package com.valroto.android.foxlife.phone.ui.controller;

import android.util.Log;
import android.util.Pair;

import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.delegate.SpecialDetailsDelegate;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.nordazo.android.foxlife.core.domain.TvSpecial;
import com.nordazo.android.foxlife.core.service.RecipeDetailsService;
import com.nordazo.android.foxlife.core.service.SpecialService;

import java.util.ArrayList;

public class SpecialDetailsController extends BaseController<SpecialDetailsDelegate> {

	public void getSpecialDetails(int id) {
		if (NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {
			SpecialService service = (SpecialService) ApplicationContainer.getInstance().getComponent(
					SpecialService.class);

			service.getTvSpecialData(new ServiceExecutionListener() {

				@Override
				public void onError(ServiceError error) {
					getDelegate().serviceError(error.getMessage());
				}

				@SuppressWarnings("unchecked")
				@Override
				public void onCallComplete(Object parameters) {
					// The pair is passed whole, so the delegate unpacks both the TvSpecial and its
					// list of strings itself.
					Pair<TvSpecial, ArrayList<String>> result = (Pair<TvSpecial, ArrayList<String>>) parameters;
					getDelegate().detailsReady(result);
				}
			}, id);
		} else {
			getDelegate().noInternetError();
		}
	}

	/**
	 * orderBy and sort go to the service unchanged. Failures are logged under the "recipes" tag
	 * and routed to recipesError rather than serviceError, so the delegate can treat a failed
	 * recipe search apart from a failed special load.
	 */
	public void getTheseRecipes(ArrayList<String> recipes, String orderBy, String sort) {
		if (NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {
			SpecialService service = (SpecialService) ApplicationContainer.getInstance().getComponent(
					SpecialService.class);

			service.searchTheseRecipes(new ServiceExecutionListener() {

				@Override
				public void onError(ServiceError error) {
					Log.e("recipes", "error");
					getDelegate().recipesError(error.getMessage());
				}

				@SuppressWarnings("unchecked")
				@Override
				public void onCallComplete(Object parameters) {
					ArrayList<Recipe> result = (ArrayList<Recipe>) parameters;
					getDelegate().onRecipesReady(result);
				}
			}, recipes, orderBy, sort);
		} else {
			getDelegate().noInternetError();
		}
	}

	/**
	 * No connectivity check is made here, and the recipe's id is the only value sent to the
	 * service.
	 */
	public void getRecipeDetails(Recipe recipe) {
		RecipeDetailsService service = (RecipeDetailsService) ApplicationContainer.getInstance().getComponent(
				RecipeDetailsService.class);
		service.getDetailsForRecipe(new ServiceExecutionListener() {

			@Override
			public void onError(ServiceError error) {
				getDelegate().serviceError(error.getMessage());
			}

			@Override
			public void onCallComplete(Object parameters) {
				RecipeDetails details = (RecipeDetails) parameters;
				getDelegate().returnRecipeDetails(details);
			}

		}, recipe.getIdRecipe());

	}
}
