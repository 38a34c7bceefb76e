/*
 * Checks that the tablet video screen, opened with a VideoItem built as the recipe's video cell
 * builds it from recipe 110's details, shows the title line, starts the player on the recipe's
 * stream with no play button, sets the ad tag from the video's id, and closes. Expected values
 * come from the same StandIn tables, "recipes" and then "videos", that the services read. The
 * stream's length is registered with Robolectric's ShadowMediaPlayer before the screen opens, so
 * the shadow player has media info for that source when the screen hands it the path.
 */
package com.valroto.android.foxlife.fsapp.core;

import static com.nordazo.android.foxlife.core.service.StandIn.find;
import static com.nordazo.android.foxlife.core.service.StandIn.result;
import static com.nordazo.android.foxlife.core.service.StandIn.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import android.widget.VideoView;

import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.nordazo.android.foxlife.core.domain.VideoItem;
import com.nordazo.android.foxlife.core.service.RecipeDetailsService;
import com.nordazo.android.foxlife.core.service.StandIn;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.tablet.Tablet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** A recipe's video on the tablet, started as the recipe's video cell starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-land")
public class VideoActivityTabletTest {

	@Test
	public void theVideosTitleAndLengthThePlayerStartingOnItsOwnAfterNoAdsAndClose() throws Exception {
		// Takes recipe 110's "video" field and finds the video row with that id; its "id" and
		// "seconds" give the expected stream address and length.
		JSONObject data = find("videos", "id", find("recipes", "id", 110).getString("video"));
		RecipeDetails details = result(l -> service(RecipeDetailsService.class).getDetailsForRecipe(l, 110));
		VideoItem video = new VideoItem(); // as ShowRecipeDetailsVideoCell has it from the recipe
		video.setId(details.getVideoId());
		video.setShowName(details.getShowName());
		video.setTitle(details.getFullName());
		// The length "-" comes back in the title line as " (-)": a show "A" and a name "B" give "A
		// - B (-)".
		video.setLength("-");
		video.setReleaseUrl(details.getReleaseUrl());
		String stream = StandIn.BASE + "/media/" + data.getString("id") + ".m3u8"; // the SMIL's src, which the device plays
		// Length in milliseconds, so a video of 90 seconds is 90000; the second argument is the
		// preparation delay, and 0 prepares the stream at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(data.getInt("seconds") * 1000, 0));

		VideoActivityTablet screen = (VideoActivityTablet) Tablet.open(VideoActivityTablet.class, VideoActivityTablet.VIDEO, video);
		assertEquals(details.getShowName() + " - " + details.getFullName() + " (-)", ((TextView) screen.findViewById(R.id.labelTitle)).getText().toString());
		// There is no play button because the player starts by itself.
		assertNull(screen.findViewById(R.id.playButton));
		ShadowVideoView player = Shadow.extract((VideoView) screen.findViewById(R.id.videoPlayer));
		// The path is set after the screen's no-ads step, not during creation, so the test polls
		// until it appears.
		Screens.waitFor("the content", () -> player.getVideoPath() != null);
		assertEquals(stream, player.getVideoPath());
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		// The default ad tag is the prefix that PrepareVideoTagDfp gives for an empty argument,
		// followed by "video" and the id; an id "12" gives a tag ending in "video12".
		assertEquals(screen.cvp.PrepareVideoTagDfp("") + "video" + data.getString("id"), screen.cvp.mVideoPlayerController.mDefaultAdTagUrl);

		screen.findViewById(R.id.buttonClose).performClick();
		// The close button must finish the screen.
		assertTrue(screen.isFinishing());
	}
}
