/*
 * Robolectric tests of the tablet's videos screen, whose program list on one side fills a shared
 * videos list on the other. `pick` clicks a program and waits for a new adapter in the videos
 * list; `videosOf` gives the titles expected for a show. The first test goes through programs, a
 * search, a purchase the store refuses, then a recorded purchase that unlocks playback after a new
 * app start. Purchases are cleared after each test, so each one starts unpaid. The second test
 * checks the offline messages.
 */
package com.valroto.android.foxlife.tablet.ui.activity;

import static com.nordazo.android.foxlife.core.service.StandIn.list;
import static com.valroto.android.foxlife.tablet.ui.activity.ShowDetailsActivityTest.items;
import static com.valroto.android.foxlife.tablet.ui.activity.ShowDetailsActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import com.nordazo.android.foxlife.core.domain.FoxlifeProgram;
import com.nordazo.android.foxlife.core.domain.VideoItem;
import com.nordazo.android.foxlife.core.service.StandIn;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.Tablet;
import com.valroto.android.foxlife.tablet.ui.view.PurchaseProPopUp;
import com.valroto.android.foxlife.tablet.ui.view.VideoPopUp;
import com.valroto.android.foxlife.tablet.utils.ShowMainVideosAdapter;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import standin.billing.BillingService;

/** The tablet's videos, started as the menu starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-land")
public class VideosMainActivityTest {

	/**
	 * Clears the purchases the store recorded, so a test that buys leaves none behind for the
	 * next.
	 */
	@After
	public void forgetThePurchase() {
		BillingService.clearPurchases();
	}

	/** The titles of the videos of a show of the data. */
	private static List<String> videosOf(JSONObject show) throws Exception {
		return list("videos").stream().filter(v -> v.optInt("show") == show.optInt("id")).map(v -> v.optString("title"))
				.collect(Collectors.toList());
	}

	/** Picks a program of the list, and waits for its videos. */
	private static ListView pick(Activity screen, int position) {
		// Both lists are looked up on each call, since a second screen is opened after the
		// purchase.
		ListView programs = (ListView) screen.findViewById(R.id.listShowsName);
		ListView videos = (ListView) screen.findViewById(R.id.contentListView);
		Object before = videos.getAdapter();
		// The row view, the position and the position again as id are passed, as a real tap on the
		// row would pass them.
		programs.performItemClick(row(programs, position), position, position);
		// The list must have a new adapter and be visible, since a search with no result hides it.
		Screens.waitFor("the videos", () -> videos.getAdapter() != before && videos.getVisibility() == View.VISIBLE);
		return videos;
	}

	@Test
	public void theProgramsTheirVideosOrASearchAndAVideoPlayedOnceBought() throws Exception {
		Tablet.splash();
		Activity screen = Tablet.open(VideosMainActivity.class);

		// the programs with videos, by title
		ListView programs = (ListView) screen.findViewById(R.id.listShowsName);
		Screens.waitFor("the programs", () -> programs.getAdapter() != null);
		// Only shows that appear in at least one video's `show` are listed, sorted by name.
		Set<Integer> withVideos = list("videos").stream().map(v -> v.optInt("show")).collect(Collectors.toSet());
		List<JSONObject> shows = list("shows").stream().filter(s -> withVideos.contains(s.optInt("id")))
				.sorted(Comparator.comparing(s -> s.optString("name"))).collect(Collectors.toList());
		assertEquals(shows.stream().map(s -> s.optString("name")).collect(Collectors.toList()),
				items(programs.getAdapter(), FoxlifeProgram::getTitle));

		// a program's videos
		ListView videos = pick(screen, 1);
		assertTrue(videos.getAdapter() instanceof ShowMainVideosAdapter);
		assertEquals(videosOf(shows.get(1)), items(videos.getAdapter(), VideoItem::getTitle));

		// a search: the clips whose title has the words, or its message when none has them
		EditText search = (EditText) screen.findViewById(R.id.textBuscarVideo);
		search.setText("chocolate");
		Object before = videos.getAdapter();
		screen.findViewById(R.id.btnSearchVideo).performClick();
		Screens.waitFor("the clips found", () -> videos.getAdapter() != before && videos.getVisibility() == View.VISIBLE);
		// Only clips whose title contains the word are expected, matched case-sensitively and in
		// data order.
		assertEquals(list("videos").stream().filter(v -> v.optString("type").equals("clips") && v.optString("title").contains("chocolate"))
				.map(v -> v.optString("title")).collect(Collectors.toList()), items(videos.getAdapter(), VideoItem::getTitle));
		search.setText("paella");
		screen.findViewById(R.id.btnSearchVideo).performClick();
		Screens.waitFor("no clip found", () -> screen.findViewById(R.id.no_videos_for_this_show_txt).getVisibility() == View.VISIBLE);
		// With no match the list is hidden and the no-videos message shows instead.
		assertEquals(View.GONE, videos.getVisibility());

		// unpaid, a video asks for the purchase, whose flow the store ends unpaid
		pick(screen, 0);
		assertEquals(View.VISIBLE, row(videos, 0).findViewById(R.id.imageViewvideoBlock).getVisibility());
		row(videos, 0).performClick();
		Dialog purchase = Screens.dialog();
		assertTrue(purchase instanceof PurchaseProPopUp && purchase.isShowing());
		// The access button starts the purchase flow, which the store ends unpaid, so the
		// service-error toast shows and nothing is bought.
		purchase.findViewById(R.id.btn_access).performClick();
		assertEquals(screen.getString(R.string.service_error), ShadowToast.getTextOfLatestToast());
		assertFalse(FoxlifeApplication.getAppContext().isPurchased());

		// bought (the store records it), the app knows at its next start, and the video plays
		BillingService.recordPurchase("foxlife_recetas.tablet");
		Tablet.splash();
		Screens.waitFor("the purchase", FoxlifeApplication.getAppContext()::isPurchased);
		Activity boughtScreen = Tablet.open(VideosMainActivity.class);
		ListView bought = pick(boughtScreen, 0);
		VideoItem video = (VideoItem) bought.getAdapter().getItem(0);
		assertEquals(View.GONE, row(bought, 0).findViewById(R.id.imageViewvideoBlock).getVisibility());
		row(bought, 0).performClick();
		Dialog player = Screens.dialog();
		assertTrue(player instanceof VideoPopUp && player.isShowing());
		// The first text of the player is the show name, title and length, e.g. "Show - Title
		// (03:20)".
		assertEquals(video.getShowName() + " - " + video.getTitle() + " (" + video.getLength() + ")", Screens.texts(player).get(0));
		View play = player.findViewById(R.id.playButton);
		// The play button gets its listener only once the video's address has loaded.
		Screens.waitFor("the video's address", play::hasOnClickListeners);
		play.performClick();
		ShadowVideoView playing = shadowOf((VideoView) player.findViewById(R.id.videoPlayer));
		Screens.waitFor("the video playing", () -> playing.getCurrentVideoState() == ShadowVideoView.START);
		// The stream address is the base address, `/media/`, the video's id and `.m3u8`.
		assertEquals(StandIn.BASE + "/media/" + video.getId() + ".m3u8", playing.getVideoPath());

		// the screen sent to the background pauses the video
		((VideoView) player.findViewById(R.id.videoPlayer)).seekTo(5000);
		// Sending the screen's pause through instrumentation is what must pause the playing video.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(boughtScreen);
		assertEquals(ShadowVideoView.PAUSE, playing.getCurrentVideoState());
	}

	@Test
	public void offlineTheProgramsAndASearchShowTheMessageAndLeaveNoSpinner() throws Exception {
		Tablet.splash();
		// The app's start runs online and only the screen's own requests go offline, so the
		// messages come from this screen.
		Screens.online(false);
		Activity screen = Tablet.open(VideosMainActivity.class);
		String noInternet = screen.getString(R.string.no_internet);
		assertEquals(noInternet, ShadowToast.getTextOfLatestToast());
		// The programs' spinner is hidden after the failure.
		assertEquals(View.GONE, screen.findViewById(R.id.showsNameProgressBar).getVisibility());

		// The reset makes sure the search's message is a new toast and not the one from opening
		// the screen.
		ShadowToast.reset();
		((EditText) screen.findViewById(R.id.textBuscarVideo)).setText("chocolate");
		screen.findViewById(R.id.btnSearchVideo).performClick();
		assertEquals(noInternet, ShadowToast.getTextOfLatestToast());
		// The videos' spinner is hidden after the failed search.
		assertEquals(View.GONE, screen.findViewById(R.id.videosProgressBar).getVisibility());
	}
}
