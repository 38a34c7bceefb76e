/*
 * Checks the phone's schedule details screen against the JSON data read with find. The screen is
 * started for a production and an episode id, and the test waits for its progress bar to go. It
 * then compares the shown texts and the upcoming broadcasts with ones computed from the same data.
 * Finally it follows the more button to the show screen and checks that a program without recipes
 * hides that button.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import static com.nordazo.android.foxlife.core.service.StandIn.find;
import static com.nordazo.android.foxlife.core.service.StandIn.result;
import static com.nordazo.android.foxlife.core.service.StandIn.service;
import static com.nordazo.android.foxlife.core.service.StandIn.strings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nordazo.android.foxlife.core.domain.FoxlifeEpisode;
import com.nordazo.android.foxlife.core.domain.TvSpecial;
import com.nordazo.android.foxlife.core.service.EpisodeDetailsService;
import com.nordazo.android.foxlife.core.service.StandIn;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A program of the schedule on a phone, started as the schedule starts it. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleDetailsActivityTest {

	/** Starts the app, then the details of an episode of a production, with the show as the schedule gets it. */
	private static Activity start(int production, String episode) throws Exception {
		StandIn.data();
		Screens.splash();
		// The show extra is the TvSpecial that EpisodeDetailsService gives for the production,
		// fetched before the intent is built.
		TvSpecial show = result(l -> service(EpisodeDetailsService.class).getTvProgramData(l, production));
		return Screens.start(new Intent(RuntimeEnvironment.getApplication(), ScheduleDetailsActivity.class)
				.putExtra("show", show).putExtra("episode_details", episode).putExtra("returnHome", false));
	}

	@Test
	public void showsTheEpisodeAndItsNextBroadcastsAndOpensTheShowOfARecipesProgram() throws Exception {
		JSONObject show = find("shows", "production", 501);
		JSONArray episodes = show.getJSONArray("episodes");
		Activity screen = start(501, "E102");
		// Waiting for progressBarSchedule to turn GONE marks the details as loaded before any text
		// is read.
		Screens.waitFor("the episode", () -> screen.findViewById(R.id.progressBarSchedule).getVisibility() == View.GONE);

		// the broadcasts of the episode over the coming fifteen days, as the slots give them in turns
		List<String> broadcasts = new ArrayList<String>();
		// hh and aa give a 12-hour time with its am/pm marker in the default locale, and
		// capitalize below upper-cases only the first letter, the weekday.
		SimpleDateFormat format = new SimpleDateFormat("EEEE dd 'de' MMMMM hh:mmaa");
		// The loop covers today and the next fourteen days; slots that have already started today
		// are dropped by the isAfter check below.
		for (LocalDate day = LocalDate.now(); day.isBefore(LocalDate.now().plusDays(15)); day = day.plusDays(1)) {
			List<String> slots = strings(show.getJSONArray("slots"));
			for (int i = 0; i < slots.size(); i++) {
				LocalDateTime start = day.atTime(LocalTime.parse(slots.get(i)));
				// The episode of a slot rotates as (epoch day + slot index) mod episode count;
				// with 3 episodes, day 19001 and slot 1 give 19002 % 3 = 0, the first episode.
				// Only slots that land on E102 are kept.
				if (start.isAfter(LocalDateTime.now()) && episodes.getJSONObject((int) ((day.toEpochDay() + i) % episodes.length())).getString("id").equals("E102")) {
					broadcasts.add(StringUtils.capitalize(format.format(Date.from(start.atZone(ZoneId.systemDefault()).toInstant()))));
				}
			}
		}
		// These are the five texts at indices 2 to 6 of the screen. The synopsis is read from
		// index 1 of episodes, so this holds only while E102 is that entry.
		assertEquals(List.of(show.getString("name"), show.getString("description"), show.getString("tuneIn"),
				episodes.getJSONObject(1).getString("synopsis"), screen.getString(R.string.next_emissions)),
				Screens.texts(screen).subList(2, 7)); // after the header's buttons
		// Content and order must both match: day by day, then slot order within a day.
		assertEquals(broadcasts, Screens.texts(screen.findViewById(R.id.sg_broadCastContainer)));

		screen.findViewById(R.id.sg_buttonVerMas).performClick();
		Intent next = Screens.nextIntent();
		assertEquals(ShowDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(show.getString("name"), ((TvSpecial) next.getSerializableExtra("show")).getName());
		// Opening the show also finishes this screen.
		assertTrue(screen.isFinishing());

		// a program without recipes has no show to open
		Activity other = start(503, "E301");
		assertEquals(View.GONE, other.findViewById(R.id.sg_buttonVerMas).getVisibility());
		// an episode that comes without its synopsis shows no text for it
		((ScheduleDetailsActivity) other).onEpisodeDetailsSuccess(new FoxlifeEpisode());
		// The call bypasses the service, so only the screen's handling of an empty FoxlifeEpisode
		// is checked.
		assertEquals("", ((TextView) other.findViewById(R.id.sg_detailsChapterDescription)).getText().toString());
	}
}
