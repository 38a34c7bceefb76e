/*
 * Fills the process-wide ApplicationContainer once when the app starts: first five ready-made
 * singletons (configuration, HTTP provider, XML Persister, execution strategy, Facebook client),
 * then twelve service and DAO class pairs. Application.onCreate runs before any activity is
 * created, so registration comes before components are looked up from screens. Two static helpers
 * sit alongside: sending an analytics event and reading the device's country code.
 */
package com.nordazo.android.foxlife.core.application;

import android.app.Application;
import android.content.Context;

import com.facebook.android.Facebook;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.application.container.Container;
import com.nordazo.android.commons.core.application.core.Configuration;
import com.nordazo.android.commons.core.service.executor.AndroidServiceExecutionStrategy;
import com.nordazo.android.commons.core.web.provider.DefaultWebserviceProvider;
import com.nordazo.android.foxlife.R;
import com.nordazo.android.foxlife.core.dao.impl.EmissionsDaoImpl;
import com.nordazo.android.foxlife.core.dao.impl.EpisodeDetailDaoImpl;
import com.nordazo.android.foxlife.core.dao.impl.FoxlifeProgramDaoImpl;
import com.nordazo.android.foxlife.core.dao.impl.GalleryDaoImpl;
import com.nordazo.android.foxlife.core.dao.impl.HomeDaoImpl;
import com.nordazo.android.foxlife.core.dao.impl.ProgramacionDaoImpl;
import com.nordazo.android.foxlife.core.dao.impl.RecipeDetailsDaoImpl;
import com.nordazo.android.foxlife.core.dao.impl.RecipesDaoImpl;
import com.nordazo.android.foxlife.core.dao.impl.ShowDaoImpl;
import com.nordazo.android.foxlife.core.dao.impl.SpecialsDaoImpl;
import com.nordazo.android.foxlife.core.dao.impl.UserDaoImpl;
import com.nordazo.android.foxlife.core.dao.impl.VideoTokenedDaoImpl;
import com.nordazo.android.foxlife.core.service.impl.EmissionsServiceImpl;
import com.nordazo.android.foxlife.core.service.impl.EpisodeDetailsServiceImpl;
import com.nordazo.android.foxlife.core.service.impl.FoxlifeProgramServiceImpl;
import com.nordazo.android.foxlife.core.service.impl.GalleryServiceImpl;
import com.nordazo.android.foxlife.core.service.impl.HomeServiceImpl;
import com.nordazo.android.foxlife.core.service.impl.ProgramationServiceImpl;
import com.nordazo.android.foxlife.core.service.impl.RecipeDetailsServiceImpl;
import com.nordazo.android.foxlife.core.service.impl.RecipesServiceImpl;
import com.nordazo.android.foxlife.core.service.impl.ShowServiceImpl;
import com.nordazo.android.foxlife.core.service.impl.SpecialServiceImpl;
import com.nordazo.android.foxlife.core.service.impl.UserServiceImpl;
import com.nordazo.android.foxlife.core.service.impl.VideoTokenedServiceImpl;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.Locale;

import org.simpleframework.xml.core.Persister;

/**
 * The app's start-up: it registers in the ApplicationContainer what the services need, so that
 * getComponent(XService.class) gives a working service.
 */
public class AndroidApplication extends Application {

	/**
	 * Read and set only inside the synchronized registerComponents, so two callers cannot both
	 * pass the check.
	 */
	private static boolean registered;

	@Override
	public void onCreate() {
		super.onCreate();
		// The Facebook app id comes from string resources, read here because the static method
		// below has no Context.
		registerComponents(getString(R.string.app_id));
	}

	/**
	 * The container is static and outlives an Application object, so it is filled once. Services and DAOs
	 * are added by class, so that setter injection gives each its DAO, strategy, configuration and provider.
	 */
	private static synchronized void registerComponents(String facebookAppId) {
		if (registered) {
			return;
		}
		// Set before any registration step, so if a step below throws, a later call returns early
		// and the container stays as far as it got.
		registered = true;
		Container container = ApplicationContainer.getInstance();
		container.addSingletonComponent(new Configuration("foxlife.properties"));
		container.addSingletonComponent(new DefaultWebserviceProvider());
		// One shared Simple XML Persister instance.
		container.addSingletonComponent(new Persister());
		container.addSingletonComponent(new AndroidServiceExecutionStrategy());
		// The Facebook client is built from the app id, which is why it is passed in as a
		// parameter.
		container.addSingletonComponent(new Facebook(facebookAppId));

		// Listed as a service followed by its DAO; the loop below adds each class on its own.
		Class<?>[] components = { EmissionsServiceImpl.class, EmissionsDaoImpl.class,
				EpisodeDetailsServiceImpl.class, EpisodeDetailDaoImpl.class,
				FoxlifeProgramServiceImpl.class, FoxlifeProgramDaoImpl.class,
				GalleryServiceImpl.class, GalleryDaoImpl.class,
				HomeServiceImpl.class, HomeDaoImpl.class,
				ProgramationServiceImpl.class, ProgramacionDaoImpl.class,
				RecipeDetailsServiceImpl.class, RecipeDetailsDaoImpl.class,
				RecipesServiceImpl.class, RecipesDaoImpl.class,
				ShowServiceImpl.class, ShowDaoImpl.class,
				SpecialServiceImpl.class, SpecialsDaoImpl.class,
				UserServiceImpl.class, UserDaoImpl.class,
				VideoTokenedServiceImpl.class, VideoTokenedDaoImpl.class };
		for (Class<?> component : components) {
			container.addComponent(component);
		}
	}

	/**
	 * Sends a Google Analytics event with the given category, action and label and a null value,
	 * through the EasyTracker of this context.
	 */
	public static void sendAnalitycs(Context context, String category, String action, String label) {
		EasyTracker.getInstance(context).send(MapBuilder.createEvent(category, action, label, null).build());
	}

	public static String getCountryCode() {
		// Locale.US casing keeps the result independent of the device language; a default locale
		// es_AR gives "ar", and a locale with no country gives empty text.
		return Locale.getDefault().getCountry().toLowerCase(Locale.US);
	}
}
