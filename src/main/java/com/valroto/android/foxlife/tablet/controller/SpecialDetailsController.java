/*
 * Loads a TV special's details and a given set of recipes for the special's screen, and hands each
 * result to the SpecialDetailsDelegate that BaseController holds. Both requests check the network
 * first; when offline no service is called and noInternet reports the localized message through
 * serviceError. The services are looked up in ApplicationContainer on each call, and their untyped
 * answers are cast to the types the delegate expects.
 */
package com.valroto.android.foxlife.tablet.controller;

import android.util.Pair;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.delegate.SpecialDetailsDelegate;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.TvSpecial;
import com.nordazo.android.foxlife.core.service.SpecialService;

import java.util.ArrayList;

public class SpecialDetailsController extends BaseController<SpecialDetailsDelegate> {

	public void getSpecialDetails(int id) {
		// Offline, the delegate gets serviceError from noInternet instead of a request.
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
					// The service's untyped answer must be a Pair of the special and a list of
					// strings, or this cast fails when the Pair is read.
					getDelegate().detailsReady((Pair<TvSpecial, ArrayList<String>>) parameters);
				}
			}, id);
		} else {
			noInternet();
		}
	}

	/**
	 * Errors from the service go to recipesError, but the offline case goes to serviceError
	 * through noInternet.
	 */
	public void getTheseRecipes(ArrayList<String> recipes, String orderBy, String sort) {
		if (NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {
			SpecialService service = (SpecialService) ApplicationContainer.getInstance().getComponent(
					SpecialService.class);
			service.searchTheseRecipes(new ServiceExecutionListener() {

				@Override
				public void onError(ServiceError error) {
					getDelegate().recipesError(error.getMessage());
				}

				@SuppressWarnings("unchecked")
				@Override
				public void onCallComplete(Object parameters) {
					getDelegate().onRecipesReady((ArrayList<Recipe>) parameters);
				}
			}, recipes, orderBy, sort);
		} else {
			noInternet();
		}
	}

	private void noInternet() {
		getDelegate().serviceError(FoxlifeApplication.getAppContext().getResources().getString(R.string.no_internet));
	}
}
