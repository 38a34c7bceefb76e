/*
 * Shares recipe 102 from its detail screen through SharePopUp, in this order: with no network
 * chosen, on Facebook after logging in from the profile screen, on Twitter after its login, and
 * finally as a duplicate tweet. The authorize helper plays the browser step of the Twitter login,
 * its callback address goes to the login screen's WebViewClient, and the test hands the login's
 * result back to the recipe screen itself. Each post is checked by its toast. The tweet is also
 * read back through a twitter4j client that uses the account's stored access token.
 */
package com.valroto.android.foxlife.phone.ui.view;

import static com.nordazo.android.foxlife.core.service.StandIn.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.Session;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.nordazo.android.foxlife.core.service.RecipeDetailsService;
import com.nordazo.android.foxlife.core.service.StandIn;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.MyProfileActivity;
import com.valroto.android.foxlife.phone.ui.activity.RecipeDetailsActivity;
import com.valroto.android.foxlife.phone.ui.share.Const;
import com.valroto.android.foxlife.phone.ui.share.TwitterLoginActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

/** Sharing a recipe from its screen, opened as a list opens it. */
@RunWith(RobolectricTestRunner.class)
public class SharePopUpTest {

	private static SharePopUp share(Activity recipe) {
		recipe.findViewById(R.id.rd_share).performClick();
		return (SharePopUp) Screens.dialog();
	}

	private static void send(SharePopUp popUp, String text) {
		((EditText) popUp.findViewById(R.id.inputShareText)).setText(text);
		popUp.findViewById(R.id.btnSend).performClick();
	}

	/** Plays the browser on Twitter's authorize page: the address it redirects to, the app's callback. */
	private static String authorize(String url) throws Exception {
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		// Redirects must not be followed: following them would land on the final page, whose
		// response carries no Location to read.
		page.setInstanceFollowRedirects(false);
		// Gives null if the page answers without a redirect.
		return page.getHeaderField("Location");
	}

	@Test
	public void aRecipeIsSharedOnFacebookOrOnTwitterAfterItsLoginWithItsPictureAndNoNetworkChosenIsTold() throws Exception {
		StandIn.data();
		RecipeDetails details = StandIn.result(l -> StandIn.service(RecipeDetailsService.class).getDetailsForRecipe(l, 102));
		Screens.splash();
		Activity recipe = Screens.start(new Intent(RuntimeEnvironment.getApplication(), RecipeDetailsActivity.class)
				.putExtra(RecipeDetailsActivity.DETAILS, details).putExtra("returnHome", false));
		SharePopUp popUp = share(recipe);
		assertEquals(details.getFullName(), ((TextView) popUp.findViewById(R.id.labelTitle)).getText().toString());
		send(popUp, "Rico");
		// Sending before choosing a network only shows this toast.
		assertEquals(recipe.getString(R.string.no_social_chosen), ShadowToast.getTextOfLatestToast());
		// Facebook needs the login, which the profile asks for
		popUp.findViewById(R.id.fbShareBtn).performClick();
		assertEquals(recipe.getString(R.string.need_to_be_logged), ShadowToast.getTextOfLatestToast());
		// When not logged in, the Facebook button leads to the profile screen, which holds the
		// Facebook login.
		Intent profile = Screens.nextIntent();
		assertEquals(MyProfileActivity.class.getName(), profile.getComponent().getClassName());
		Screens.start(profile);
		Screens.dialog().findViewById(R.id.facebook_btn).performClick();
		Screens.waitFor("the login", () -> FoxlifeApplication.getAppContext().isUserConnected());

		// Facebook, chosen at once for a connected user
		popUp = share(recipe);
		// The active session must carry publish_actions, the permission a feed post needs.
		assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
		send(popUp, "¡Qué rico!");
		Screens.waitFor("the post", () -> recipe.getString(R.string.thanks_for_share).equals(ShadowToast.getTextOfLatestToast()));
		// The post is confirmed in the "Facebook" log as a POST to me/feed that carries the typed
		// message.
		assertTrue(ShadowLog.getLogsForTag("Facebook").stream().anyMatch(l -> l.msg.startsWith("POST me/feed") && l.msg.contains("message=¡Qué rico!")));

		// Twitter: its login first, the browser's part played here
		popUp = share(recipe);
		popUp.findViewById(R.id.fbShareBtn).performClick();
		popUp.findViewById(R.id.twitterShareBtn).performClick();
		Intent login = Screens.nextIntent();
		assertEquals(TwitterLoginActivity.class.getName(), login.getComponent().getClassName());
		Activity browser = Screens.start(login);
		WebView page = (WebView) browser.findViewById(R.id.webView);
		assertEquals(login.getStringExtra("auth_url"), shadowOf(page).getLastLoadedUrl());
		// The redirect target from authorize is handed to the WebViewClient as a browser would
		// hand it, which ends the login and finishes the screen.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, authorize(login.getStringExtra("auth_url")));
		assertTrue(browser.isFinishing());
		// The test started the login screen itself, so its result is delivered to the recipe
		// screen with receiveResult.
		shadowOf(recipe).receiveResult(login, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
		SharedPreferences account = FoxlifeApplication.getAppContext().getSharedPreferences(Const.TWITTER_PREFERENCE_NAME, 0);
		Screens.waitFor("the Twitter account", () -> account.getBoolean("connected", false));
		// Now that the account is connected, this click chooses Twitter.
		popUp.findViewById(R.id.twitterShareBtn).performClick();
		String text = ((EditText) popUp.findViewById(R.id.inputShareText)).getText().toString();
		// The text was not typed in this pop-up, yet it already holds the recipe's full name.
		assertTrue(text.contains(details.getFullName()));
		popUp.findViewById(R.id.btnSend).performClick();
		Screens.waitFor("the tweet", () -> recipe.getString(R.string.sucessfuly_post_tweet).equals(ShadowToast.getTextOfLatestToast()));
		Twitter twitter = new TwitterFactory(new ConfigurationBuilder().setOAuthConsumerKey(Const.TWITTER_CONSUMER_KEY)
				.setOAuthConsumerSecret(Const.TWITTER_CONSUMER_SECRET).build()).getInstance();
		twitter.setOAuthAccessToken(new AccessToken(account.getString("oauth_token", ""), account.getString("oauth_token_secret", "")));
		// Takes the first tweet that the search returns for the first "twitterUsers" account. It
		// must begin with the sent text and carry one media item, the recipe's picture.
		Status tweet = twitter.search(new twitter4j.Query("from:" + list("twitterUsers").get(0).getString("screenName"))).getTweets().get(0);
		assertTrue(tweet.getText().startsWith(text));
		assertEquals(1, tweet.getMediaEntities().length);
		// the same text again: Twitter refuses a duplicate
		share(recipe);
		Screens.dialog().findViewById(R.id.fbShareBtn).performClick();
		// A new pop-up, with Twitter chosen the same way as before, sends the exact text already
		// posted.
		Screens.dialog().findViewById(R.id.twitterShareBtn).performClick();
		send((SharePopUp) Screens.dialog(), text);
		Screens.waitFor("the refused tweet", () -> recipe.getString(R.string.duplicated_twitt).equals(ShadowToast.getTextOfLatestToast()));
	}
}
