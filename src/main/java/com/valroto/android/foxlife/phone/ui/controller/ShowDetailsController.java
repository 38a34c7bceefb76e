/*
 * Fetches the data a show's detail screen needs: upcoming emissions, a page of recipes, pictures,
 * videos, hashtag tweets and one recipe's details. Each result or failure is handed to the
 * ShowDetailsDelegate that BaseController holds. The emission, recipe, picture and video loaders
 * first check connectivity and call noInternetError when offline. Otherwise they look up a service
 * in the ApplicationContainer and pass it a listener whose onCallComplete casts the untyped result
 * to the expected list before forwarding it. Tweets bypass the services and are searched directly
 * through twitter4j.
 */
package com.valroto.android.foxlife.phone.ui.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.delegate.ShowDetailsDelegate;
import com.valroto.android.foxlife.phone.ui.share.Const;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.Gallery;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.nordazo.android.foxlife.core.domain.TvEmission;
import com.nordazo.android.foxlife.core.domain.Tweet;
import com.nordazo.android.foxlife.core.domain.VideoItem;
import com.nordazo.android.foxlife.core.service.EmissionsService;
import com.nordazo.android.foxlife.core.service.GalleryService;
import com.nordazo.android.foxlife.core.service.RecipeDetailsService;
import com.nordazo.android.foxlife.core.service.RecipesService;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class ShowDetailsController extends BaseController<ShowDetailsDelegate> {

	/**
	 * Emission failures forward the error's message to serviceError, while the list loaders below
	 * report failures through serviceListError without a message.
	 */
	public void getNextEmissions(int productionId) {
		if (NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {
			EmissionsService service = (EmissionsService) ApplicationContainer.getInstance().getComponent(
					EmissionsService.class);
			service.getTvEmissions(new ServiceExecutionListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onCallComplete(Object parameters) {
					ArrayList<TvEmission> emissions = (ArrayList<TvEmission>) parameters;
					getDelegate().nextEmissionsReady(emissions);
				}

				@Override
				public void onError(ServiceError error) {
					getDelegate().serviceError(error.getMessage());
				}

			}, productionId, 0);
		} else {
			getDelegate().noInternetError();
		}
	}

	/**
	 * The filter string is built from the show id, so id 7 becomes "title&show=7". pageNumber is
	 * passed through unchanged, letting the delegate request later pages one call at a time.
	 */
	public void getShowRecipes(int recipesShowId, int pageNumber) {
		if (NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {
			RecipesService service = (RecipesService) ApplicationContainer.getInstance().getComponent(
					RecipesService.class);
			service.getRecipes(new ServiceExecutionListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void onCallComplete(Object parameters) {
					ArrayList<Recipe> result = (ArrayList<Recipe>) parameters;
					getDelegate().recipesReady(result);
				}

				@Override
				public void onError(ServiceError error) {
					// The message is read two causes deep. If either cause or the message is null,
					// the exception is caught and logged, and control falls through to
					// serviceListError, so an unexpected error shape is still reported.
					try {
						// An empty result is reported as an error; it is not shown to the user
						if(error.getCause().getCause().getMessage()
								.equals("No se encontraron resultados")){
							return;
						}						
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Reached for every failure except the empty-result one, which returns early
					// without telling the delegate anything.
					getDelegate().serviceListError();
				}
			}, "title&show=" + recipesShowId, 20, pageNumber, false);
		} else {
			getDelegate().noInternetError();
		}
	}

	/**
	 * Pictures are looked up by numeric show id, whereas videos are looked up by show name through
	 * the same GalleryService.
	 */
	public void getShowPictures(int showId) {
		if (NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {
			GalleryService service = (GalleryService) ApplicationContainer.getInstance().getComponent(
					GalleryService.class);
			service.getPictures(new ServiceExecutionListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onCallComplete(Object parameters) {
					ArrayList<Gallery> result = (ArrayList<Gallery>) parameters;
					getDelegate().picturesReady(result);
				}

				@Override
				public void onError(ServiceError error) {
					getDelegate().serviceListError();
				}
			}, showId);
		} else {
			getDelegate().noInternetError();
		}

	}

	public void getShowVideos(String showName) {
		if (NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {
			GalleryService service = (GalleryService) ApplicationContainer.getInstance().getComponent(
					GalleryService.class);
			service.getVideos(new ServiceExecutionListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onCallComplete(Object parameters) {
					ArrayList<VideoItem> result = (ArrayList<VideoItem>) parameters;
					getDelegate().videosReady(result);
				}

				@Override
				public void onError(ServiceError error) {
					getDelegate().serviceListError();
				}
			}, showName);
		} else {
			getDelegate().noInternetError();
		}

	}

	/**
	 * The search is a blocking network call made on whichever thread invokes this method. A
	 * successful result calls tweetsReady on that same thread, while a failure is posted to the
	 * main looper before reaching the delegate.
	 */
	public void getTwitterUpdates(String hashtag, long maxId) {
		ConfigurationBuilder confbuilder = new ConfigurationBuilder();
		Configuration conf = confbuilder.setOAuthConsumerKey(Const.TWITTER_CONSUMER_KEY).setOAuthConsumerSecret(
				Const.TWITTER_CONSUMER_SECRET).build();
		Twitter twitter = new TwitterFactory(conf).getInstance();

		SharedPreferences pref = FoxlifeApplication.getAppContext().getSharedPreferences(Const.TWITTER_PREFERENCE_NAME,
				Context.MODE_PRIVATE);

		// The user's access token and secret are read from the private Twitter preferences, while
		// the consumer key and secret come from Const.
		AccessToken twitterToken = new AccessToken(pref.getString("oauth_token", ""), pref.getString(
				"oauth_token_secret", ""));

		twitter.setOAuthAccessToken(twitterToken);

		// The hash sign is added here, so the hashtag is expected without it: "cocina" is searched
		// as "#cocina".
		Query query = new Query("#" + hashtag);
		// Page backwards from the oldest tweet already loaded
		if (maxId != 0) {
			// Twitter's max id bound is inclusive, so subtracting one skips the oldest tweet
			// already loaded. For example, maxId 1000 asks only for ids up to 999, and maxId 0
			// means the first page with no upper bound.
			query.setMaxId(maxId - 1);
		}
		ArrayList<Tweet> tweetsList = new ArrayList<Tweet>();
		QueryResult result;
		try {
			result = twitter.search(query);
			List<Status> tweets = result.getTweets();
			for (Status status : tweets) {

				Tweet item = new Tweet();
				item.name = status.getUser().getName();
				item.screenName = status.getUser().getScreenName();
				item.hashTag = hashtag;
				// The numeric status id is turned into a string by concatenation with an empty
				// string.
				item.id = "" + status.getId();
				item.imageURL = status.getUser().getBiggerProfileImageURL();
				item.tweet = status.getText();

				tweetsList.add(item);
			}
			getDelegate().tweetsReady(tweetsList);
		} catch (final TwitterException e) {
			e.printStackTrace();
			// The exception is final so the Runnable can read it after this method has returned.
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					getDelegate().serviceError(e.getMessage());
				}
			});
		}
	}

	/**
	 * Unlike the loaders above, this goes straight to the service without checking connectivity
	 * first, and any failure arrives as a message through serviceError.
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
