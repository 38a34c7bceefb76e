package com.valroto.android.foxlife.phone.ui.activity;

import static com.nordazo.android.foxlife.core.service.StandIn.result;
import static com.nordazo.android.foxlife.core.service.StandIn.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.nordazo.android.foxlife.core.domain.FoxlifeProgram;
import com.nordazo.android.foxlife.core.domain.VideoItem;
import com.nordazo.android.foxlife.core.service.FoxlifeProgramService;
import com.nordazo.android.foxlife.core.service.StandIn;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.fsapp.core.GoogleDfpPlayerFOXSportsM3U8HLS.VideoPlayerAdsManagerFOXSports;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** A video on a phone, started as the videos' list starts it, with a video of a program's feed. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

	/** A video of the first program's feed, as the videos' list passes it. */
	static VideoItem video() throws Exception {
		// Both lists must be non-empty: get(0) throws IndexOutOfBoundsException on an empty
		// program or video list.
		List<FoxlifeProgram> programs = result(l -> service(FoxlifeProgramService.class).getProgramas(l));
		List<VideoItem> videos = result(l -> service(FoxlifeProgramService.class).getProgramVideos(l, programs.get(0).getFeed()));
		return videos.get(0);
	}

	@Test
	public void playAsksForAdsGetsNoneAndPlaysTheReleasesStreamToItsEndWhichClosesTheScreen() throws Exception {
		JSONObject data = StandIn.find("videos", "id", "1001");
		VideoItem video = video();
		// the device's media player knows the stream that the release's SMIL names
		String stream = StandIn.BASE + "/media/" + data.getString("id") + ".m3u8";
		// The shadow player plays only sources registered here. The duration is in milliseconds,
		// so a 30 second release gives 30000; the second argument, 0, lets it prepare at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(data.getInt("seconds") * 1000, 0));

		VideoActivity screen = (VideoActivity) Screens.start(new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("video", video));
		assertTrue(Screens.texts(screen).containsAll(List.of(data.getString("title"), data.getString("description"))));
		View play = screen.findViewById(R.id.playButton);
		// The play button gets its listener only once the SMIL has been read, so a click before
		// this would do nothing.
		Screens.waitFor("the release's SMIL", () -> shadowOf(play).getOnClickListener() != null);
		VideoView player = (VideoView) screen.findViewById(R.id.videoPlayer);
		ShadowVideoView shown = Shadow.extract(player);
		assertNull(shown.getVideoPath());

		// play: the ads of the DFP tag for the video's guid, none, then the content
		play.performClick();
		assertEquals(View.GONE, play.getVisibility());
		VideoPlayerAdsManagerFOXSports ads = screen.cvp.mVideoPlayerController;
		// The tag is the prefix that PrepareVideoTagDfp("") gives, then "video" and the id; for id
		// 1001 it ends in "video1001".
		assertEquals(screen.cvp.PrepareVideoTagDfp("") + "video" + data.getString("id"), ads.mDefaultAdTagUrl);
		Screens.waitFor("the content", () -> shown.getVideoPath() != null);
		assertEquals(stream, shown.getVideoPath());
		assertEquals(ShadowVideoView.START, shown.getCurrentVideoState());

		// the device's player prepares the stream the VideoView was given, plays it to its end, and the screen closes
		MediaPlayer device = new MediaPlayer();
		device.setDataSource(shown.getVideoPath());
		device.setOnCompletionListener(shown.getOnCompletionListener());
		device.prepare();
		// The shadow VideoView makes no player of its own, so the test hands one to the prepared
		// listener, which must start it.
		shown.getOnPreparedListener().onPrepared(device);
		assertTrue(device.isPlaying());
		assertFalse(screen.isFinishing());
		// One second past the duration, so the scheduled completion has fired and the listener has
		// closed the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(data.getInt("seconds") + 1));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aReleaseThatCannotBeReadClosesThePlayer() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("video", video());
		// An array, so the lambda can set the started screen.
		Activity[] screen = new Activity[1];
		// While StandIn is down, no release can be read; the screen shows "Error URL" and
		// finishes.
		StandIn.whileDown(() -> {
			screen[0] = Screens.start(intent);
			Screens.waitFor("the player to close", screen[0]::isFinishing);
		});
		assertEquals("Error URL", ShadowToast.getTextOfLatestToast());

		// a release that is not available: its SMIL holds a ref in place of the video
		VideoItem unavailable = video();
		unavailable.setReleaseUrl(unavailable.getReleaseUrl().replace("/1001?", "/0?"));
		Activity closed = Screens.start(new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("video", unavailable));
		Screens.waitFor("the player to close", closed::isFinishing);
		// One toast for each player that closed; the second one's text is not checked.
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
