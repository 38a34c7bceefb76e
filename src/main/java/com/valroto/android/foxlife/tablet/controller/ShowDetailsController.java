/*
 * Fetches what a show screen needs and reports back through ShowDetailsDelegate. Each service
 * method first checks connectivity and sends the no-internet message through serviceError when
 * offline. Otherwise it takes its service from ApplicationContainer and passes a listener that
 * forwards the result or the error to the matching delegate callback. List fetches report failure
 * through serviceListError, while next emissions report the service's own message. Twitter is
 * queried directly with twitter4j, on the calling thread.
 */
package com.valroto.android.foxlife.tablet.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.share.Const;
import com.valroto.android.foxlife.tablet.delegate.ShowDetailsDelegate;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.Gallery;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.TvEmission;
import com.nordazo.android.foxlife.core.domain.Tweet;
import com.nordazo.android.foxlife.core.domain.VideoItem;
import com.nordazo.android.foxlife.core.service.EmissionsService;
import com.nordazo.android.foxlife.core.service.GalleryService;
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

/** Services of the show screen; getTwitterUpdates blocks until Twitter answers, so callers run it on a worker thread. */
public class ShowDetailsController extends BaseController<ShowDetailsDelegate> {

	public void getNextEmissions(int productionId) {
		if (NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {
			EmissionsService service = (EmissionsService) ApplicationContainer.getInstance().getComponent(
					EmissionsService.class);
			service.getTvEmissions(new ServiceExecutionListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onCallComplete(Object parameters) {
					// The unchecked casts assume each service hands back an ArrayList of the
					// matching domain type.
					getDelegate().nextEmissionsReady((ArrayList<TvEmission>) parameters);
				}

				@Override
				public void onError(ServiceError error) {
					getDelegate().serviceError(error.getMessage());
				}
			}, productionId, 0);
		} else {
			noInternet();
		}
	}

	public void getShowRecipes(int recipesShowId, final int pageNumber) {
		if (NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {
			RecipesService service = (RecipesService) ApplicationContainer.getInstance().getComponent(
					RecipesService.class);
			service.getRecipes(new ServiceExecutionListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onCallComplete(Object parameters) {
					getDelegate().recipesReady((ArrayList<Recipe>) parameters);
				}

				@Override
				public void onError(ServiceError error) {
					try {
						// A "no results" error nested two causes deep is not treated as a failure.
						// On the first page it delivers an empty list so the screen can show none.
						// On later pages it simply ends. If the cause chain is missing, the
						// resulting exception is caught and the generic list error follows.
						if (error.getCause().getCause().getMessage().equals("No se encontraron resultados")) {
							if (pageNumber == 0) {
								getDelegate().recipesReady(new ArrayList<Recipe>());
							}
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					getDelegate().serviceListError();
				}
			}, "title&show=" + recipesShowId, 20, pageNumber, false);
		} else {
			noInternet();
		}
	}

	public void getShowPictures(int showId) {
		if (NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {
			GalleryService service = (GalleryService) ApplicationContainer.getInstance().getComponent(
					GalleryService.class);
			service.getPictures(new ServiceExecutionListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onCallComplete(Object parameters) {
					getDelegate().picturesReady((ArrayList<Gallery>) parameters);
				}

				@Override
				public void onError(ServiceError error) {
					getDelegate().serviceListError();
				}
			}, showId);
		} else {
			noInternet();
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
					getDelegate().videosReady((ArrayList<VideoItem>) parameters);
				}

				@Override
				public void onError(ServiceError error) {
					getDelegate().serviceListError();
				}
			}, showName);
		} else {
			noInternet();
		}
	}

	public void getTwitterUpdates(String hashtag, long maxId) {
		ConfigurationBuilder confbuilder = new ConfigurationBuilder();
		// App credentials come from Const, and the user's token and secret from the Twitter
		// preferences file.
		Configuration conf = confbuilder.setOAuthConsumerKey(Const.TWITTER_CONSUMER_KEY).setOAuthConsumerSecret(
				Const.TWITTER_CONSUMER_SECRET).build();
		Twitter twitter = new TwitterFactory(conf).getInstance();

		SharedPreferences pref = FoxlifeApplication.getAppContext().getSharedPreferences(Const.TWITTER_PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		twitter.setOAuthAccessToken(new AccessToken(pref.getString("oauth_token", ""), pref.getString(
				"oauth_token_secret", "")));

		Query query = new Query("#" + hashtag);
		// A maxId of 0 fetches the newest tweets. Any other value pages backwards. Because max id
		// is inclusive in the search API, maxId 500 searches up to 499, so the tweet passed in is
		// not returned again.
		if (maxId != 0) {
			query.setMaxId(maxId - 1);
		}
		ArrayList<Tweet> tweetsList = new ArrayList<Tweet>();
		try {
			QueryResult result = twitter.search(query);
			List<Status> tweets = result.getTweets();
			for (Status status : tweets) {
				Tweet item = new Tweet();
				item.name = status.getUser().getName();
				item.screenName = status.getUser().getScreenName();
				item.hashTag = hashtag;
				// Ids are kept as strings. A caller wanting the next page must parse the last one
				// back into a long.
				item.id = "" + status.getId();
				item.imageURL = status.getUser().getBiggerProfileImageURL();
				item.tweet = status.getText();
				tweetsList.add(item);
			}
			// Called on the thread that ran the search. Only the error path is posted to the main
			// looper.
			getDelegate().tweetsReady(tweetsList);
		} catch (TwitterException e) {
			e.printStackTrace();
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					getDelegate().serviceError(FoxlifeApplication.getAppContext().getResources().getString(
							R.string.error_while_bringing_info));
				}
			});
		}
	}

	private void noInternet() {
		getDelegate().serviceError(FoxlifeApplication.getAppContext().getResources().getString(R.string.no_internet));
	}
}
