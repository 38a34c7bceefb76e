/*
 * Robolectric tests of the tablet's show screen. Each test compares what the screen shows with the
 * same records read straight from the data through the StandIn helpers `find`, `list`, `result`
 * and `service`. `startShow` opens the screen with a show fetched the way the app fetches it.
 * `items` and `row` read list contents and row views. `signInToTwitter` completes the OAuth round
 * trip without a browser, and `search` checks from the Twitter side what the app did. The first
 * test walks the sections in order on one screen: the content list is shared between tabs, so each
 * section waits for its own adapter, and every step after the sign-in needs that session.
 */
package com.valroto.android.foxlife.tablet.ui.activity;

import static com.nordazo.android.foxlife.core.service.StandIn.find;
import static com.nordazo.android.foxlife.core.service.StandIn.list;
import static com.nordazo.android.foxlife.core.service.StandIn.result;
import static com.nordazo.android.foxlife.core.service.StandIn.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nordazo.android.foxlife.core.domain.Gallery;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.TvEmission;
import com.nordazo.android.foxlife.core.domain.TvSpecial;
import com.nordazo.android.foxlife.core.domain.Tweet;
import com.nordazo.android.foxlife.core.domain.VideoItem;
import com.nordazo.android.foxlife.core.service.EmissionsService;
import com.nordazo.android.foxlife.core.service.EpisodeDetailsService;
import com.valroto.android.foxlife.DeviceCalendar;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.share.Const;
import com.valroto.android.foxlife.phone.ui.share.TwitterLoginActivity;
import com.valroto.android.foxlife.phone.ui.view.AlarmPopUp;
import com.valroto.android.foxlife.tablet.Tablet;
import com.valroto.android.foxlife.tablet.ui.view.MediaGalleryPop;
import com.valroto.android.foxlife.tablet.utils.ShowPicsAdapter;
import com.valroto.android.foxlife.tablet.utils.ShowVideosAdapter;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import twitter4j.Query;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

/** A show on the tablet, started as the schedule's "Ver más" starts it, with the show of a production. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-land")
public class ShowDetailsActivityTest {

	/** The Twitter account the user signs in with on Twitter's authorize page. */
	private static final String ACCOUNT = "marce_cocina";

	/** The show's screen, after the app's start, with the extras the schedule puts. */
	static Activity startShow(int production) throws Exception {
		// The app's start runs first, so the screen opens in the state the normal start leaves the
		// app in.
		Tablet.splash();
		// The extra is the TvSpecial that the app's own EpisodeDetailsService call gives; `result`
		// hands back the value that call delivers to its listener `l`.
		TvSpecial show = result(l -> service(EpisodeDetailsService.class).getTvProgramData(l, production));
		// Extras are given as key/value pairs; `returnHome` false marks a start from the schedule
		// rather than from Home.
		return Tablet.open(ShowDetailsActivity.class, "show", show, "returnHome", false);
	}

	/** What an adapter's items give, in order. */
	static <T> List<String> items(Adapter adapter, Function<T, String> field) {
		// A ListView with headers or footers wraps its adapter, so unwrapping makes index 0 the
		// first data item and leaves header rows out of the result.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The cast is unchecked, so an item that is not a T only fails when `field` is applied
			// to it.
			@SuppressWarnings("unchecked")
			T item = (T) adapter.getItem(i);
			// Null items add nothing, so the list can be shorter than `getCount()`.
			if (item != null) {
				values.add(field.apply(item));
			}
		}
		return values;
	}

	/** The row of a list that shows the adapter's item at a position (the list scrolled to it). */
	static View row(ListView list, int position) {
		// `setSelection` counts header rows, so they are added to the data position; the idle pass
		// lets the layout run so the children match the new scroll.
		list.setSelection(position + list.getHeaderViewsCount());
		Screens.idle();
		// `getChildAt` indexes only the visible children, e.g. one header, position 15 and first
		// visible 14 give child 15 + 1 - 14 = 2.
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** The tweets of a search on the stand-in's Twitter, as the account the app signed in with sees them. */
	private static List<Status> search(String query) throws Exception {
		// The client uses the app's own consumer key and secret, so its requests act as the app
		// does.
		Twitter twitter = new TwitterFactory(new ConfigurationBuilder().setOAuthConsumerKey(Const.TWITTER_CONSUMER_KEY)
				.setOAuthConsumerSecret(Const.TWITTER_CONSUMER_SECRET).build()).getInstance();
		// The token is the one the app saved in its Twitter preferences after the sign-in; a
		// missing value reads as an empty string.
		SharedPreferences session = FoxlifeApplication.getAppContext().getSharedPreferences(Const.TWITTER_PREFERENCE_NAME, 0);
		twitter.setOAuthAccessToken(new AccessToken(session.getString("oauth_token", ""), session.getString("oauth_token_secret", "")));
		// One page of at most 100 results is fetched, so later comparisons see only that page.
		return twitter.search(new Query(query).count(100)).getTweets();
	}

	/**
	 * Opens the Twitter tab, which asks for the login: the browser follows the redirect of Twitter's authorize page,
	 * where the account signs in, back to the app, which then shows the tweets; gives their list.
	 */
	private static ListView signInToTwitter(Activity screen) throws Exception {
		// With no session yet, tapping the Twitter tab starts TwitterLoginActivity instead of
		// loading tweets.
		screen.findViewById(R.id.labelTwitterFilter).performClick();
		Intent login = Screens.nextIntent();
		assertEquals(TwitterLoginActivity.class.getName(), login.getComponent().getClassName());
		// `screen_name` picks the account that signs in on the authorize page.
		HttpURLConnection authorize = (HttpURLConnection) new URL(login.getStringExtra("auth_url") + "&screen_name=" + ACCOUNT).openConnection();
		// Redirects are not followed, so the callback address stays readable in the Location
		// header.
		authorize.setInstanceFollowRedirects(false);
		Uri callback = Uri.parse(authorize.getHeaderField("Location"));
		assertTrue(callback.toString().startsWith("myapp://oauth"));
		// This hands the screen the login activity's result with the verifier; request code 10
		// must be the one the screen's result handling accepts.
		shadowOf(screen).receiveResult(login, 10, new Intent().putExtra("oauth_verifier", callback.getQueryParameter("oauth_verifier")));
		ListView tweets = (ListView) screen.findViewById(R.id.tweetsListView);
		Screens.waitFor("the tweets", () -> tweets.getVisibility() == View.VISIBLE && tweets.getAdapter() != null);
		return tweets;
	}

	/**
	 * Only the latest toast is compared, so an earlier toast with the same text also satisfies the
	 * wait; callers reset ShadowToast where a repeat matters.
	 */
	private static void waitForToast(String text) {
		Screens.waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theShowItsEmissionsAndAlarmItsRecipesVideosPicturesAndItsHashtagsTweets() throws Exception {
		// The installed calendar records the events the app inserts, read back through `events()`.
		DeviceCalendar calendar = DeviceCalendar.install();
		JSONObject data = find("shows", "production", 501);
		Activity screen = startShow(501);

		// the header
		List<String> texts = Screens.texts(screen);
		// The name and host appear as one text joined by a space.
		assertTrue(texts.toString(), texts.containsAll(List.of(data.getString("name") + " " + data.getString("host"),
				"#" + data.getString("hashtag"), data.getString("tuneIn"), data.getString("synopsis"))));

		// the next emissions, and an alarm for the first in the device's calendar
		List<TvEmission> emissions = result(l -> service(EmissionsService.class).getTvEmissions(l, 501, 0));
		ViewGroup next = (ViewGroup) screen.findViewById(R.id.viewNextEmitions);
		// Emissions load asynchronously, so the wait ends only when there is one child per
		// emission.
		Screens.waitFor("the emissions", () -> next.getChildCount() == emissions.size());
		// The pattern uses the default locale and gives a day name, the day number, a literal
		// pipe, then hour and minute.
		SimpleDateFormat format = new SimpleDateFormat("EEEE dd '|' HH:mm");
		assertEquals(emissions.stream().map(e -> format.format(e.getStartDate())).collect(Collectors.toList()), Screens.texts(next));
		screen.findViewById(R.id.btnAlarm).performClick();
		Dialog alarms = Screens.dialog();
		assertTrue(alarms instanceof AlarmPopUp);
		CheckBox first = (CheckBox) alarms.findViewById(R.id.alarmCheckBox);
		first.performClick();
		assertTrue(first.isChecked());
		// Checking the first box inserts an event for the first emission, with the show's name as
		// title and the start time in milliseconds as `dtstart`.
		ContentValues event = calendar.events().get(0);
		assertEquals(data.getString("name"), event.getAsString("title"));
		assertEquals(emissions.get(0).getStartDate().getTime(), (long) event.getAsLong("dtstart"));
		alarms.findViewById(R.id.pop_up_close_btn).performClick();

		// the show's recipes, by title
		ListView content = (ListView) screen.findViewById(R.id.contentListView);
		Screens.waitFor("the recipes", () -> content.getAdapter().getCount() > 0);
		// Recipes are matched on the show's `showId`, while the videos below match on its `id`;
		// the expected titles are sorted alphabetically.
		assertEquals(list("recipes").stream().filter(r -> r.optInt("show") == data.optInt("showId"))
				.map(r -> r.optString("title")).sorted().collect(Collectors.toList()), items(content.getAdapter(), Recipe::getName));

		// its videos, locked until the purchase
		screen.findViewById(R.id.labelVideosFilter).performClick();
		// The shared content list keeps its old adapter until the videos arrive, so the wait is on
		// the adapter's type.
		Screens.waitFor("the videos", () -> content.getAdapter() instanceof ShowVideosAdapter);
		assertEquals(list("videos").stream().filter(v -> v.optInt("show") == data.optInt("id")).map(v -> v.optString("title"))
				.collect(Collectors.toList()), items(content.getAdapter(), VideoItem::getTitle));
		// Without a purchase the first video row shows its lock image.
		assertEquals(View.VISIBLE, row(content, 0).findViewById(R.id.imageViewvideoBlock).getVisibility());

		// its pictures: a gallery opens over the screen, its arrows flip its pictures
		screen.findViewById(R.id.labelPicturesFilter).performClick();
		Screens.waitFor("the galleries", () -> content.getAdapter() instanceof ShowPicsAdapter);
		JSONObject gallery = data.getJSONArray("galleries").getJSONObject(0);
		assertEquals(gallery.getString("title"), ((Gallery) content.getAdapter().getItem(0)).getTitle());
		// Clicking the gallery row opens it in a MediaGalleryPop dialog.
		row(content, 0).performClick();
		Dialog pictures = Screens.dialog();
		assertTrue(pictures instanceof MediaGalleryPop);
		assertTrue(Screens.texts(pictures).contains(gallery.getString("title")));
		ViewFlipper flipper = (ViewFlipper) pictures.findViewById(R.id.flipper_async_image);
		// The flipper holds one child per picture of the gallery, e.g. 3 `images` give 3 children.
		assertEquals(gallery.getInt("images"), flipper.getChildCount());
		pictures.findViewById(R.id.imageViewMediaNext).performClick();
		assertEquals(1, flipper.getDisplayedChild());
		pictures.findViewById(R.id.imageViewMediaBack).performClick();
		assertEquals(0, flipper.getDisplayedChild());
		pictures.findViewById(R.id.buttonClose).performClick();

		// Twitter, once signed in: the hashtag's tweets, newest first, a page at a time
		String hashtag = "#" + data.getString("hashtag");
		ListView tweets = signInToTwitter(screen);
		// Larger ids are newer, so sorting ids in descending order gives the newest-first order
		// the list must show.
		List<String> found = search(hashtag).stream().sorted(Comparator.comparingLong(Status::getId).reversed())
				.map(s -> String.valueOf(s.getId())).collect(Collectors.toList());
		// The first page holds 15 tweets.
		assertEquals(found.subList(0, 15), items(tweets.getAdapter(), (Tweet t) -> t.id));
		// Scrolling to position 15, just past the first page, makes the list load the next page.
		row(tweets, 15);
		Screens.waitFor("the next page", () -> items(tweets.getAdapter(), (Tweet t) -> t.id).size() == found.size());
		assertEquals(found, items(tweets.getAdapter(), (Tweet t) -> t.id));

		// retweet, favourite and reply to the newest tweet (not a retweet, which other users may have made)
		int position = 0;
		// Positions here are raw adapter positions of the wrapping adapter, so the header count is
		// added; retweets are skipped until the first original tweet.
		while (((Tweet) tweets.getAdapter().getItem(tweets.getHeaderViewsCount() + position)).tweet.startsWith("RT @")) {
			position++;
		}
		Tweet tweet = (Tweet) tweets.getAdapter().getItem(tweets.getHeaderViewsCount() + position);
		// `row` adds the header count itself, so it takes the data position.
		View newest = row(tweets, position);
		newest.findViewById(R.id.tweetRetweetContainer).performClick();
		waitForToast(screen.getString(R.string.sucessfuly_post_tweet));
		newest.findViewById(R.id.twetFavContainer).performClick();
		waitForToast(screen.getString(R.string.sucessfuly_fav));
		// The retweet and the reply give the same success text, so the reset makes the later wait
		// see only the reply's toast.
		ShadowToast.reset();
		newest.findViewById(R.id.tweetReplyContainer).performClick();
		EditText reply = (EditText) newest.findViewById(R.id.lt_tweet_mess);
		assertEquals("@" + tweet.screenName, reply.getText().toString());
		reply.append(" ¡Qué rico!");
		// The counter shows the characters left out of 140, e.g. a 24-character reply leaves 116.
		assertEquals(String.valueOf(140 - reply.length()), ((TextView) newest.findViewById(R.id.lt_char_cant)).getText().toString());
		newest.findViewById(R.id.lt_send).performClick();
		waitForToast(screen.getString(R.string.sucessfuly_post_tweet));
		Status original = search(hashtag).stream().filter(s -> String.valueOf(s.getId()).equals(tweet.id)).findFirst().get();
		// These flags are as the signed-in account sees the tweet, since `search` uses its token.
		assertTrue(original.isRetweeted() && original.isFavorited());
		// The sent reply is found among the account's own tweets by the id it replies to.
		Status sent = search("from:" + ACCOUNT).stream().filter(s -> s.getInReplyToStatusId() == original.getId()).findFirst().get();
		assertEquals("@" + tweet.screenName + " ¡Qué rico!", sent.getText());

		// pulled down, the list starts again from the newest: the user's retweet
		row(tweets, 0);
		Screens.pull(screen, tweets, true);
		Screens.waitFor("the retweet on top", () -> items(tweets.getAdapter(), (Tweet t) -> t.screenName).get(0).equals(ACCOUNT));
		assertEquals("RT @" + tweet.screenName + ": " + tweet.tweet, items(tweets.getAdapter(), (Tweet t) -> t.tweet).get(0));
		// After the refresh only the first page of 15 is loaded again.
		assertEquals(15, items(tweets.getAdapter(), (Tweet t) -> t.id).size());
	}

	@Test
	public void twitterRefusingASecondFavouriteOrTheSameReplyShowsWhy() throws Exception {
		// A second show, 502, keeps this test's favourite and reply apart from the first test's.
		Activity screen = startShow(502);
		ListView tweets = signInToTwitter(screen);
		View newest = row(tweets, 0);
		// The first pass succeeds and the second repeats the same favourite and the same reply
		// text, for which the duplicate messages are expected.
		for (int twice = 0; twice < 2; twice++) {
			// Each pass resets the toasts so its waits see only that pass's messages.
			ShadowToast.reset();
			newest.findViewById(R.id.twetFavContainer).performClick();
			waitForToast(screen.getString(twice == 0 ? R.string.sucessfuly_fav : R.string.duplicated_fav));
			newest.findViewById(R.id.tweetReplyContainer).performClick();
			((EditText) newest.findViewById(R.id.lt_tweet_mess)).append(" ¡Gracias!");
			newest.findViewById(R.id.lt_send).performClick();
			waitForToast(screen.getString(twice == 0 ? R.string.sucessfuly_post_tweet : R.string.duplicated_twitt));
		}
		// a search refused, the account's token revoked, says so
		FoxlifeApplication.getAppContext().getSharedPreferences(Const.TWITTER_PREFERENCE_NAME, 0).edit().putString("oauth_token", "revoked").commit();
		row(tweets, 0);
		Screens.pull(screen, tweets, true);
		waitForToast(screen.getString(R.string.error_while_bringing_info));
	}
}
