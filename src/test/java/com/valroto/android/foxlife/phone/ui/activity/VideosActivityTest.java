/*
 * Drives the videos screen: its program spinner, the text search, the lock on each row, and the
 * hand-off to VideoActivity once the Pro version is bought. Expected rows come from the "videos"
 * records in data order. The shown helper reads the list only after the loading bar is gone, so
 * each check follows a finished request. The purchase is recorded through BillingService, and the
 * finally clears it whether or not the checks pass.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import static com.nordazo.android.foxlife.core.service.StandIn.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.nordazo.android.foxlife.core.domain.VideoItem;
import com.nordazo.android.foxlife.core.service.StandIn;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.view.PurchaseProPopUp;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.billing.BillingService;

/** The videos on a phone, started as the side menu starts them. */
@RunWith(RobolectricTestRunner.class)
public class VideosActivityTest {

	/** The titles of the data's videos that pass a test, in the data's order. */
	static List<String> videos(Predicate<JSONObject> which) throws Exception {
		// Keeps the data's order, because shown is compared with it as an ordered list.
		return list("videos").stream().filter(which).map(v -> v.optString("title")).collect(Collectors.toList());
	}

	/** The titles the list shows, once the videos asked for have come. */
	static List<String> shown(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.listViewVideosMain);
		Screens.idle(); // the spinner tells its choice on the next layout
		// A GONE progress bar marks the end of a request; reading before that could compare an
		// unfinished list.
		Screens.waitFor("the videos", () -> screen.findViewById(R.id.progressBarMainVideosLayout).getVisibility() == View.GONE);
		return ShowDetailActivityTest.cellTexts(list, R.id.ci_video_name);
	}

	@Test
	public void listsTheProgramsVideosAndFoundOnesUnderTheLockUntilTheProVersionIsBoughtThenPlaysOne() throws Exception {
		StandIn.data();
		Screens.splash();
		Activity screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), VideosActivity.class));
		Spinner programs = (Spinner) screen.findViewById(R.id.spinnerVideos);
		Screens.waitFor("the programs", () -> programs.getAdapter() != null);
		List<JSONObject> all = list("videos");
		// Only shows with at least one video are listed, sorted by name: shows 1 and 2 with videos
		// and show 3 without give two entries, in alphabetical order.
		List<String> names = list("shows").stream().filter(s -> all.stream().anyMatch(v -> v.optInt("show") == s.optInt("id")))
				.map(s -> s.optString("name")).sorted().collect(Collectors.toList());
		assertEquals(names, ShowDetailActivityTest.cellTexts(programs, android.R.id.text1));
		// the first program is chosen at first, then another
		int first = StandIn.find("shows", "name", names.get(0)).getInt("id");
		assertEquals(videos(v -> v.optInt("show") == first), shown(screen));
		programs.setSelection(names.indexOf("Sabores del Mundo"));
		// This assertion ties "Sabores del Mundo" to show id 5 of the data.
		assertEquals(videos(v -> v.optInt("show") == 5), shown(screen));

		// a search by text, among the clips; one that finds nothing says so
		EditText search = (EditText) screen.findViewById(R.id.editTextBuscarVideo);
		search.setText("sushi");
		screen.findViewById(R.id.btnBuscarVideo).performClick();
		Screens.waitFor("the answer", () -> screen.findViewById(R.id.progressBarMainVideosLayout).getVisibility() == View.GONE);
		// A search with no result shows a dialog with the no-videos message, and after OK the list
		// is hidden.
		assertTrue(Screens.texts(Screens.dialog()).contains(screen.getString(R.string.no_videos_for_this_show)));
		((AlertDialog) Screens.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertEquals(View.GONE, screen.findViewById(R.id.listViewVideosMain).getVisibility());
		// words with an ampersand go as the one query they are
		List<String> requests = Screens.requests();
		search.setText("sal & pimienta");
		screen.findViewById(R.id.btnBuscarVideo).performClick();
		Screens.waitFor("the answer", () -> screen.findViewById(R.id.progressBarMainVideosLayout).getVisibility() == View.GONE);
		// The value is read with getQueryParameter, so a raw ampersand would cut it off at "pal
		// sal ". The test passes only if "&" was encoded inside the one value.
		assertEquals("pal sal & pimienta", Uri.parse(requests.stream().filter(r -> r.contains("q=")).findFirst().get()).getQueryParameter("q"));
		search.setText("limón");
		screen.findViewById(R.id.btnBuscarVideo).performClick();
		// Search results are only the "clips" videos whose lowercased title contains the word, in
		// data order.
		assertEquals(videos(v -> v.optString("type").equals("clips") && v.optString("title").toLowerCase().contains("limón")), shown(screen));

		// unpaid, a video is locked and offers the Pro version; once bought, it opens the player
		ListView list = (ListView) screen.findViewById(R.id.listViewVideosMain);
		// Row 0 is built fresh from the adapter, so its lock reflects the state at this moment.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ci_video_block).getVisibility());
		row.findViewById(R.id.ci_video_block).performClick();
		assertTrue(Screens.dialog() instanceof PurchaseProPopUp && Screens.dialog().isShowing());
		BillingService.recordPurchase("foxlife_recetas.phone");
		try {
			// Screens.splash() runs again after the recording, and the test waits until the app
			// reports the purchase.
			Screens.splash();
			Screens.waitFor("the purchase", FoxlifeApplication.getAppContext()::isPurchased);
			// The row is built again after the purchase; the row built before keeps its locked
			// view.
			row = list.getAdapter().getView(0, null, list);
			assertEquals(View.GONE, row.findViewById(R.id.ci_video_block).getVisibility());
			row.findViewById(R.id.ci_video).performClick();
			Intent video = Screens.nextIntent();
			assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
			assertEquals("Pollo al limón", ((VideoItem) video.getSerializableExtra("video")).getTitle());
			// Opening the player also finishes the list screen.
			assertTrue(screen.isFinishing());
		} finally {
			BillingService.clearPurchases();
		}
	}
}
