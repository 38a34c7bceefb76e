/*
 * Drives the phone's show screen for a production against the JSON data read with find and list.
 * It covers the header and next emissions, the recipe, video and photo grids, and the Twitter tab
 * after a scripted sign-in. It also covers the alarm pop-up writing to a DeviceCalendar, and the
 * connection pop-up when offline. The static helpers compute expected values from the same data or
 * walk the screen into a state, and the tests build on them. Asynchronous answers are awaited with
 * Screens.waitFor or reordered by overriding the AsyncTask executor, and assertToast resets the
 * toast after each match.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import static com.nordazo.android.foxlife.core.service.StandIn.find;
import static com.nordazo.android.foxlife.core.service.StandIn.list;
import static com.nordazo.android.foxlife.core.service.StandIn.result;
import static com.nordazo.android.foxlife.core.service.StandIn.service;
import static com.nordazo.android.foxlife.core.service.StandIn.strings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nordazo.android.foxlife.core.domain.Gallery;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.nordazo.android.foxlife.core.domain.TvSpecial;
import com.nordazo.android.foxlife.core.domain.VideoItem;
import com.nordazo.android.foxlife.core.service.EpisodeDetailsService;
import com.nordazo.android.foxlife.core.service.StandIn;
import com.valroto.android.foxlife.DeviceCalendar;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.share.Const;
import com.valroto.android.foxlife.phone.ui.share.TwitterLoginActivity;
import com.valroto.android.foxlife.phone.ui.view.AlarmPopUp;
import com.valroto.android.foxlife.phone.ui.view.ConnectionPopUp;
import com.valroto.android.foxlife.phone.ui.view.PullToRefreshListView;
import com.valroto.android.foxlife.phone.ui.view.PurchaseProPopUp;
import com.valroto.android.foxlife.phone.ui.view.VideoItemCell;
import com.valroto.android.foxlife.phone.ui.view.adapter.GalleryGridAdapter;
import com.valroto.android.foxlife.phone.utils.TwitterAdapter;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.billing.BillingService;

/** A show on a phone, started as the schedule's details start it, with the show of a production. */
@RunWith(RobolectricTestRunner.class)
public class ShowDetailActivityTest {

	/** Starts the app, then the show of the production as the schedule's details start it. */
	static Activity startShow(int production) throws Exception {
		StandIn.data();
		Screens.splash();
		return startShowAfterTheSplash(production);
	}

	/**
	 * Skips StandIn.data and the splash, for tests that already ran them or that open a second
	 * show screen in the same test.
	 */
	static Activity startShowAfterTheSplash(int production) throws Exception {
		TvSpecial show = result(l -> service(EpisodeDetailsService.class).getTvProgramData(l, production));
		return Screens.start(new Intent(RuntimeEnvironment.getApplication(), ShowDetailActivity.class).putExtra("show", show));
	}

	/** The show's broadcasts that have not started, over the week from today, as the schedule's slots give them. */
	static List<Date> nextEmissions(JSONObject show) throws Exception {
		List<Date> emissions = new ArrayList<Date>();
		// Covers seven days from today, keeping every slot of each day whose start is still ahead,
		// converted to a Date through the system zone.
		for (int day = 0; day < 7; day++) {
			for (String slot : strings(show.getJSONArray("slots"))) {
				LocalDateTime start = LocalDate.now().plusDays(day).atTime(LocalTime.parse(slot));
				if (start.isAfter(LocalDateTime.now())) {
					emissions.add(Date.from(start.atZone(ZoneId.systemDefault()).toInstant()));
				}
			}
		}
		// Sorting orders the whole week even if the slots of a day are not listed in time order.
		emissions.sort(Comparator.naturalOrder());
		return emissions;
	}

	/** The texts of the cells of a grid (or list) that its adapter gives, by the id of the cell's text. */
	static List<String> cellTexts(ViewGroup grid, int text) {
		// The cast is unchecked; it holds for any AdapterView backed by a ListAdapter, such as a
		// GridView or a ListView.
		ListAdapter adapter = ((AdapterView<ListAdapter>) grid).getAdapter();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// getView with a null convertView builds each cell afresh, so every item is read, not
			// only the cells laid out on screen.
			texts.add(((TextView) adapter.getView(i, null, grid).findViewById(text)).getText().toString());
		}
		return texts;
	}

	@Test
	public void showsTheShowItsNextEmissionsAndItsRecipesVideosAndPhotosEachOpeningItsScreen() throws Exception {
		JSONObject data = find("shows", "production", 501);
		List<String> requests = Screens.requests();
		Activity screen = startShow(501);

		// The picture URL is built from the show's id field, not from its production.
		Screens.waitFor("the show's picture", () -> requests.contains(StandIn.BASE + "/img/show-" + data.optInt("id") + ".png"));
		Screens.waitFor("the next emissions", () -> ((ViewGroup) screen.findViewById(R.id.emissionsLayout)).getChildCount() > 0);
		assertTrue(Screens.texts(screen).containsAll(List.of("Cocina Express", data.getString("synopsis"),
				"#" + data.getString("hashtag"), data.getString("tuneIn"), screen.getString(R.string.next_emissions))));
		// The format gives weekday, day, a literal bar and a 24-hour time, in the default locale.
		SimpleDateFormat format = new SimpleDateFormat("EEEE dd '|' HH:mm");
		assertEquals(nextEmissions(data).stream().map(format::format).collect(Collectors.toList()),
				Screens.texts(screen.findViewById(R.id.emissionsLayout)));

		// recipes, by title; one opens its details
		GridView grid = (GridView) screen.findViewById(R.id.dataGridView);
		// Recipes match on the show's showId and are sorted ignoring case, which is the order the
		// grid must use.
		List<String> recipes = list("recipes").stream().filter(r -> r.optInt("show") == data.optInt("showId"))
				.map(r -> r.optString("title")).sorted(String.CASE_INSENSITIVE_ORDER).collect(Collectors.toList());
		Screens.waitFor("the recipes", () -> grid.getAdapter().getCount() > 0);
		assertEquals(recipes, cellTexts(grid, R.id.labelRecipeTitle));
		// The image of the second cell opens that recipe, so the title compared is recipes.get(1).
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.imageRecipe).performClick();
		Intent details = Screens.nextIntent();
		assertEquals(RecipeDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(recipes.get(1), ((RecipeDetails) details.getSerializableExtra("details")).getFullName());
		assertEquals(recipes, cellTexts(grid, R.id.labelRecipeTitle)); // the next page, empty, leaves them

		// videos, their tab touched once the header is dragged away: the empty text until they come, then each
		// under the lock, which offers the purchase
		Screens.pull(screen, screen.findViewById(R.id.mainLayout), false);
		Screens.tap(screen, screen.findViewById(R.id.labelVideos));
		// Until the videos come, noDataContainer shows the no-videos text.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.noDataContainer).getVisibility());
		assertEquals(screen.getString(R.string.no_videos_for_now), ((TextView) screen.findViewById(R.id.noDataText)).getText().toString());
		Screens.waitFor("the videos", () -> grid.getVisibility() == View.VISIBLE);
		// Videos match on the show's id, whereas recipes matched on showId.
		List<JSONObject> videos = list("videos").stream().filter(v -> v.optInt("show") == data.optInt("id")).collect(Collectors.toList());
		assertEquals(videos.stream().map(v -> v.optString("title")).collect(Collectors.toList()), cellTexts(grid, R.id.cell_title));
		ListAdapter videoCells = grid.getAdapter();
		VideoItemCell made = new VideoItemCell(screen); // a cell made for a width: its picture takes it, at 4:3
		// setItem with width 200 gives a picture of 200 by 150, since the height is the width
		// times 3/4.
		made.setItem((VideoItem) videoCells.getItem(0), 200);
		ViewGroup.LayoutParams picture = made.findViewById(R.id.cell_async_image).getLayoutParams();
		assertEquals(List.of(200, 150), List.of(picture.width, picture.height));
		// A cell built through the adapter before any purchase carries the lock.
		View cell = videoCells.getView(0, null, grid);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.imageViewvideoBlock).getVisibility());
		cell.findViewById(R.id.imageViewvideoBlock).performClick();
		assertTrue(Screens.dialog() instanceof PurchaseProPopUp && Screens.dialog().isShowing());

		// photos: the empty text until they come, then a gallery opens the full screen gallery
		screen.findViewById(R.id.labelPhotos).performClick();
		assertEquals(screen.getString(R.string.no_pics_for_now), ((TextView) screen.findViewById(R.id.noDataText)).getText().toString());
		Screens.waitFor("the galleries", () -> grid.getVisibility() == View.VISIBLE);
		assertEquals(data.getJSONArray("galleries").length(), grid.getAdapter().getCount());
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.cell_async_image).performClick();
		Intent gallery = Screens.nextIntent();
		assertEquals(FoxlifeGallery.class.getName(), gallery.getComponent().getClassName());
		assertEquals(data.getJSONArray("galleries").getJSONObject(1).getString("title"), ((Gallery) gallery.getSerializableExtra("gallery")).getTitle());
		assertEquals("Cocina Express", gallery.getStringExtra("show_name"));
		// the videos asked for, then the photos before the videos come: the photos stay
		List<Runnable> calls = new ArrayList<Runnable>();
		// Video tasks are queued, not run, so the photos tab loads first. Running the video tasks
		// afterwards must leave the GalleryGridAdapter in place.
		ShadowPausedAsyncTask.overrideExecutor(calls::add);
		screen.findViewById(R.id.labelVideos).performClick();
		ShadowPausedAsyncTask.overrideExecutor(null);
		screen.findViewById(R.id.labelPhotos).performClick();
		Screens.waitFor("the galleries", () -> grid.getAdapter() instanceof GalleryGridAdapter);
		calls.forEach(Runnable::run);
		Screens.idle();
		assertTrue(grid.getAdapter() instanceof GalleryGridAdapter);

		// once the Pro version is bought, a video opens the player
		BillingService.recordPurchase("foxlife_recetas.phone");
		try {
			Screens.splash();
			Screens.waitFor("the purchase", FoxlifeApplication.getAppContext()::isPurchased);
			// The cell is built again because the one above was made before the purchase.
			cell = videoCells.getView(0, null, grid);
			assertEquals(View.GONE, cell.findViewById(R.id.imageViewvideoBlock).getVisibility());
			cell.findViewById(R.id.cell_async_image).performClick();
			Intent video = Screens.nextIntent();
			assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
			assertEquals(videos.get(0).getString("title"), ((VideoItem) video.getSerializableExtra("video")).getTitle());
		} finally {
			// The purchase is cleared in finally so it cannot carry over into other tests.
			BillingService.clearPurchases();
		}

		// a show without its picture shows its thumbnail
		TvSpecial noPicture = result(l -> service(EpisodeDetailsService.class).getTvProgramData(l, 502));
		// With the image URL set to null, the screen must request the show's thumbnail instead.
		noPicture.setImageUrl(null);
		Screens.start(new Intent(RuntimeEnvironment.getApplication(), ShowDetailActivity.class).putExtra("show", noPicture));
		Screens.waitFor("the show's thumbnail", () -> requests.contains(StandIn.BASE + "/img/show-2-thumb.png"));
	}

	/** The tweets a Twitter list shows, by their texts, but for those posted while the stand-in runs (by tests). */
	static List<String> dataTweets(TwitterAdapter tweets, ViewGroup list) throws Exception {
		// This is the highest id in the data; tweets with larger ids are left out.
		long last = list("tweets").stream().mapToLong(t -> t.optLong("id")).max().getAsLong();
		List<String> texts = new ArrayList<String>();
		// The loop stops at getCount or at the first null item, whichever comes first.
		for (int i = 0; i < tweets.getCount() && tweets.getItem(i) != null; i++) {
			if (Long.parseLong(tweets.getItem(i).id) <= last) {
				texts.add(((TextView) tweets.getView(i, null, list).findViewById(R.id.lt_tweet)).getText().toString());
			}
		}
		return texts;
	}

	/**
	 * Opens the show's Twitter tab, which asks for Twitter's sign-in: the browser follows the authorize page's redirect
	 * to the app's address, with the verifier, as the account signs in; gives the list of tweets.
	 */
	static PullToRefreshListView signIn(Activity screen, String account) throws Exception {
		screen.findViewById(R.id.labelTwitter).performClick();
		Intent login = Screens.nextIntent();
		assertEquals(TwitterLoginActivity.class.getName(), login.getComponent().getClassName());
		Activity signIn = Screens.start(login);
		WebView page = (WebView) signIn.findViewById(R.id.webView);
		// The login screen's WebView must have loaded exactly the intent's auth_url.
		assertEquals(login.getStringExtra("auth_url"), shadowOf(page).getLastLoadedUrl());
		// The authorize URL is requested directly with screen_name appended, so auth_url must
		// already carry a query string. Redirects are turned off so the Location header can be
		// read and handed to the WebViewClient.
		HttpURLConnection authorize = (HttpURLConnection) new URL(login.getStringExtra("auth_url") + "&screen_name=" + account).openConnection();
		authorize.setInstanceFollowRedirects(false);
		// shouldOverrideUrlLoading must return true for that address, and the login activity must
		// then be finishing.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, authorize.getHeaderField("Location")));
		assertTrue(signIn.isFinishing());
		// receiveResult delivers the login activity's result code and intent to the show screen as
		// an activity result.
		shadowOf(screen).receiveResult(login, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.twitterList);
		Screens.waitFor("the tweets", () -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void theTwitterTabAfterTheSignInShowsTheHashtagsTweetsPagedAndRefreshedAndRetweetsFavouritesAndReplies() throws Exception {
		Activity screen = startShow(501);
		PullToRefreshListView list = signIn(screen, "juanp");

		// the newest tweets of the hashtag, then the next pages as the list reaches its end
		List<String> tweets = list("tweets").stream().filter(t -> t.optString("text").toLowerCase().contains("#cocinaexpress"))
				.sorted(Comparator.comparingLong((JSONObject t) -> t.optLong("id")).reversed())
				.map(t -> t.optString("text")).collect(Collectors.toList());
		assertEquals(View.VISIBLE, list.getVisibility());
		TwitterAdapter page1 = (TwitterAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The first page holds 15 tweets plus one more row.
		assertEquals(15 + 1, page1.getCount());
		// Asking for the view at index 15, the extra row, loads the next page.
		page1.getView(15, null, list);
		Screens.waitFor("the second page", () -> page1.getCount() > 16);
		// The two pages together must hold every matching tweet, newest first.
		assertEquals(tweets, dataTweets(page1, list));
		// a mention opens its account's page
		int mention = IntStream.range(0, page1.getCount()).filter(i -> page1.getItem(i).tweet.startsWith("@martinruizcocina")).findFirst().getAsInt();
		TextView text = (TextView) page1.getView(mention, null, list).findViewById(R.id.lt_tweet);
		((Spanned) text.getText()).getSpans(0, 1, URLSpan.class)[0].onClick(text);
		assertEquals("https://www.twitter.com/martinruizcocina", Screens.nextIntent().getDataString());
		// Asking for the last row again loads more, until the last view is a plain TextView
		// carrying the end text.
		page1.getView(page1.getCount() - 1, null, list);
		Screens.waitFor("the end", () -> page1.getView(page1.getCount() - 1, null, list) instanceof TextView);
		assertEquals("No hay mas Tweets", ((TextView) page1.getView(page1.getCount() - 1, null, list)).getText().toString());

		// a retweet, a favourite and a reply, each of the first tweet of the data, each confirmed
		int first = IntStream.range(0, page1.getCount()).filter(i -> tweets.get(0).equals(page1.getItem(i).tweet)).findFirst().getAsInt();
		View row = page1.getView(first, null, list);
		row.findViewById(R.id.tweetRetweetContainer).performClick();
		assertToast(screen.getString(R.string.sucessfuly_post_tweet));
		row.findViewById(R.id.twetFavContainer).performClick();
		assertToast(screen.getString(R.string.sucessfuly_fav));
		row.findViewById(R.id.tweetReplyContainer).performClick();
		EditText reply = (EditText) row.findViewById(R.id.lt_tweet_mess);
		assertEquals(View.VISIBLE, row.findViewById(R.id.lt_rwtweet).getVisibility());
		// The reply box starts with @ followed by the tweet's screen name.
		assertEquals("@" + page1.getItem(first).screenName, reply.getText().toString());
		reply.append(" ¡Qué rico! #CocinaExpress");
		// The counter shows 140 minus the length. The appended text has 26 characters, so a
		// five-letter screen name gives 1 + 5 + 26 = 32 and a counter of 108.
		assertEquals(String.valueOf(140 - reply.length()), ((TextView) row.findViewById(R.id.lt_char_cant)).getText().toString());
		String replied = reply.getText().toString();
		row.findViewById(R.id.lt_send).performClick();
		// Sending hides the reply box again.
		assertEquals(View.GONE, row.findViewById(R.id.lt_rwtweet).getVisibility());
		assertToast(screen.getString(R.string.sucessfuly_post_tweet));

		// pulled down past its header and let go, the list loads the newest tweets again: the reply, then the retweet
		long now = SystemClock.uptimeMillis();
		// A move to y 0, then to y 800, then a release there drags the list far past its header,
		// which sets it refreshing.
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 10, 800, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 10, 800, 0));
		TextView header = (TextView) list.findViewById(R.id.pull_to_refresh_text);
		assertEquals(screen.getString(R.string.pull_to_refresh_refreshing_label), header.getText().toString());
		Screens.idle();
		// A new wrapped adapter marks the refresh as done, after which the header returns to its
		// pull label.
		Screens.waitFor("the refreshed tweets", () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != page1);
		assertEquals(screen.getString(R.string.pull_to_refresh_pull_label), header.getText().toString());
		TwitterAdapter refreshed = (TwitterAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The list is newest first: the reply, under the signed-in account's name, then the
		// retweet as RT @name: text.
		assertEquals(List.of(replied, "Juan Pérez"), List.of(refreshed.getItem(0).tweet, refreshed.getItem(0).name));
		assertEquals("RT @" + page1.getItem(first).screenName + ": " + tweets.get(0), refreshed.getItem(1).tweet);

		// a hashtag with no tweets: an empty list
		Activity quiet = startShowAfterTheSplash(503);
		quiet.findViewById(R.id.labelTwitter).performClick();
		PullToRefreshListView none = (PullToRefreshListView) quiet.findViewById(R.id.twitterList);
		Screens.waitFor("no tweets", () -> none.getAdapter() != null);
		assertEquals(0, ((HeaderViewListAdapter) none.getAdapter()).getWrappedAdapter().getCount());

		// a search refused, the account's token revoked, says so
		FoxlifeApplication.getAppContext().getSharedPreferences(Const.TWITTER_PREFERENCE_NAME, 0).edit().putString("oauth_token", "revoked").commit();
		startShowAfterTheSplash(503).findViewById(R.id.labelTwitter).performClick();
		assertToast(screen.getString(R.string.service_error));
	}

	private static void assertToast(String text) {
		// The reset after each match makes a later check of the same text wait for a new toast
		// instead of passing on this one.
		Screens.waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	@Test
	public void theAlarmOfAnEmissionAddsItsEventToTheDevicesCalendarAndRemovesIt() throws Exception {
		// DeviceCalendar.install runs before the screen starts; events() then lists what the alarm
		// writes.
		DeviceCalendar calendar = DeviceCalendar.install();
		// This is the second upcoming emission, matching row 1 of the pop-up; the test needs at
		// least two emissions within the week.
		Date emission = nextEmissions(find("shows", "production", 501)).get(1);
		Activity screen = startShow(501);
		Screens.waitFor("the next emissions", () -> ((ViewGroup) screen.findViewById(R.id.emissionsLayout)).getChildCount() > 0);

		screen.findViewById(R.id.btnAlarm).performClick();
		AlarmPopUp popUp = (AlarmPopUp) Screens.dialog();
		ViewGroup rows = (ViewGroup) popUp.findViewById(R.id.alarms_container);
		// The pop-up has one row per upcoming emission of the week.
		assertEquals(nextEmissions(find("shows", "production", 501)).size(), rows.getChildCount());
		assertTrue(Screens.texts(popUp).contains("Cocina Express"));
		assertEquals(List.of(new SimpleDateFormat("EEEE dd").format(emission), new SimpleDateFormat("HH:mm").format(emission)),
				Screens.texts(rows.getChildAt(1)));
		CheckBox alarm = (CheckBox) rows.getChildAt(1).findViewById(R.id.alarmCheckBox);
		alarm.performClick();
		assertTrue(alarm.isChecked());
		assertToast(screen.getString(R.string.success_schedule));
		ContentValues event = calendar.events().get(0);
		// There must be exactly one event, with the show's name, the emission's start in
		// milliseconds and hasAlarm set to 1.
		assertEquals(List.of(1, "Cocina Express", emission.getTime(), 1), List.of(calendar.events().size(), event.get("title"),
				event.get("dtstart"), event.get("hasAlarm")));

		// the alarm is kept: the pop-up opened again shows it, and unchecked it goes from the calendar
		popUp.findViewById(R.id.pop_up_close_btn).performClick();
		assertFalse(popUp.isShowing());
		screen.findViewById(R.id.btnAlarm).performClick();
		rows = (ViewGroup) Screens.dialog().findViewById(R.id.alarms_container);
		// Only the checked emission is remembered, so row 0 stays unchecked.
		assertFalse(((CheckBox) rows.getChildAt(0).findViewById(R.id.alarmCheckBox)).isChecked());
		alarm = (CheckBox) rows.getChildAt(1).findViewById(R.id.alarmCheckBox);
		assertTrue(alarm.isChecked());
		alarm.performClick();
		assertFalse(alarm.isChecked());
		assertToast(screen.getString(R.string.success_to_delete));
		// Unchecking removes the event, leaving the calendar with none.
		assertTrue(calendar.events().isEmpty());
	}

	@Test
	public void offlineTheShowAsksToReconnectAndItsAlarmAsksForTheEmissionsAgain() throws Exception {
		StandIn.data();
		Screens.splash();
		// The device goes offline before the screen starts, so opening it shows the
		// ConnectionPopUp.
		Screens.online(false);
		Activity screen = startShowAfterTheSplash(501);
		ConnectionPopUp popUp = (ConnectionPopUp) Screens.dialog();
		assertTrue(popUp.isShowing());
		screen.findViewById(R.id.btnAlarm).performClick();
		// Without emissions the alarm opens no pop-up, and the connection pop-up stays the current
		// dialog.
		assertToast(screen.getString(R.string.schedule_not_available));
		assertEquals(popUp, Screens.dialog());

		Screens.online(true);
		// Retry, once back online, loads the emissions, after which the alarm opens its pop-up.
		popUp.findViewById(R.id.retry_btn).performClick();
		Screens.waitFor("the next emissions", () -> ((ViewGroup) screen.findViewById(R.id.emissionsLayout)).getChildCount() > 0);
		screen.findViewById(R.id.btnAlarm).performClick();
		assertTrue(Screens.dialog() instanceof AlarmPopUp);
	}

	@Test
	public void aTweetFavouritedOrRepliedTheSameTwiceOrRetweetedTwiceIsRefusedWithItsMessage() throws Exception {
		Activity screen = startShow(502);
		PullToRefreshListView list = signIn(screen, "juanp");
		TwitterAdapter tweets = (TwitterAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The row at getCount minus 2 is built once and reused for every action below.
		View row = tweets.getView(tweets.getCount() - 2, null, list);
		int[] actions = { R.id.twetFavContainer, R.id.tweetRetweetContainer };
		// Each pair holds the message for the first try, then the message for the same action
		// repeated.
		int[][] messages = { { R.string.sucessfuly_fav, R.string.duplicated_fav }, { R.string.sucessfuly_post_tweet, R.string.error_post_tweet } };
		for (int i = 0; i < actions.length; i++) {
			for (int message : messages[i]) {
				row.findViewById(actions[i]).performClick();
				assertToast(screen.getString(message));
			}
		}
		// The same reply text is sent twice: accepted the first time, refused as a duplicate the
		// second.
		for (int message : new int[] { R.string.sucessfuly_post_tweet, R.string.duplicated_twitt }) {
			row.findViewById(R.id.tweetReplyContainer).performClick();
			((EditText) row.findViewById(R.id.lt_tweet_mess)).append(" ¡Gracias!");
			row.findViewById(R.id.lt_send).performClick();
			assertToast(screen.getString(message));
		}
	}
}
