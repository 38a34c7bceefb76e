package com.valroto.android.foxlife.tablet.ui.activity;

import static com.nordazo.android.foxlife.core.service.StandIn.find;
import static com.nordazo.android.foxlife.core.service.StandIn.list;
import static com.nordazo.android.foxlife.core.service.StandIn.result;
import static com.nordazo.android.foxlife.core.service.StandIn.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordazo.android.foxlife.core.domain.FoxlifeEpisode;
import com.nordazo.android.foxlife.core.domain.TvSpecial;
import com.nordazo.android.foxlife.core.service.EpisodeDetailsService;
import com.valroto.android.foxlife.DeviceCalendar;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.tablet.Tablet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The tablet's schedule, started as the menu starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-land")
public class ProgramationActivityTest {

	/**
	 * The view must be a TextView; any other view fails the cast.
	 */
	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The titles of the programs of a day, as the channel airs them every day: each show's slots in time order. */
	private static List<String> dayTitles() throws Exception {
		// Each airing is a pair of its slot text and its show's name, so sorting the pairs orders
		// the names by time.
		List<String[]> airings = new ArrayList<String[]>();
		for (JSONObject show : list("shows")) {
			JSONArray slots = show.getJSONArray("slots");
			for (int i = 0; i < slots.length(); i++) {
				airings.add(new String[] { slots.getString(i), show.getString("name") });
			}
		}
		// The slots compare as text, which orders them by time while each starts with a two-digit
		// hour, as the test's hour parsing assumes: "08:30" comes before "21:00". List.sort is
		// stable, so shows with the same slot keep the order list gave.
		airings.sort(Comparator.comparing(airing -> airing[0]));
		List<String> titles = new ArrayList<String>();
		airings.forEach(airing -> titles.add(airing[1]));
		return titles;
	}

	/** Where a view starts on the screen, from its left. */
	private static int left(View view) {
		int[] at = new int[2];
		// getLocationInWindow fills the array as x then y; only x is used.
		view.getLocationInWindow(at);
		return at[0];
	}

	/** Where a view ends on the screen, from its left. */
	private static int right(View view) {
		// For a view at x 300 that is 200 wide, this gives 500.
		return left(view) + view.getWidth();
	}

	@Test
	public void theGridOfDaysAndHoursDraggedAProgramsDetailsItsAlarmAndItsShow() throws Exception {
		// Installed before the screen opens, so the alarm's events land in this calendar and can
		// be read back.
		DeviceCalendar calendar = DeviceCalendar.install();
		Tablet.splash();
		Activity screen = Tablet.open(ProgramationActivity.class);

		// fifteen days from today, a row of programs each
		ViewGroup days = (ViewGroup) screen.findViewById(R.id.sg_daysContainer);
		ViewGroup rows = (ViewGroup) screen.findViewById(R.id.sg_rowsContainer);
		// The grid fills asynchronously; fifteen day headers mean it is built.
		Screens.waitFor("the grid", () -> days.getChildCount() == 15);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		assertEquals("Hoy " + new SimpleDateFormat("dd/MM").format(Calendar.getInstance().getTime()), text(days.getChildAt(0)));
		// The weekday comes from SimpleDateFormat in the default locale and is capitalised to
		// match the header.
		assertEquals(StringUtils.capitalize(new SimpleDateFormat("EEEE dd/MM").format(tomorrow.getTime())), text(days.getChildAt(1)));
		assertEquals(15, rows.getChildCount());
		// Row 0 is today and row 1 tomorrow; every day airs the same schedule, so either row
		// should equal dayTitles.
		ViewGroup row = (ViewGroup) rows.getChildAt(1);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < row.getChildCount(); i++) {
			titles.add(text(row.getChildAt(i).findViewById(R.id.sgi_title)));
		}
		assertEquals(dayTitles(), titles);

		// dragged from the hour of now until the middle of tomorrow's special is in sight, the hours along
		JSONObject special = find("shows", "productionType", 2);
		View program = row.getChildAt(titles.indexOf(special.getString("name")));
		View grid = screen.findViewById(R.id.sg_gridContainer);
		View hours = screen.findViewById(R.id.sg_hoursContainer);
		// left + right above twice the grid's right edge means the cell's middle lies past that
		// edge: for a grid ending at 1000 and a cell from 1200 to 1400, 2600 > 2000, so another
		// swipe; at most 20 swipes.
		for (int i = 0; i < 20 && left(program) + right(program) > 2 * right(grid); i++) {
			Screens.swipe(screen, grid, true);
		}
		// The second loop swipes back when the cell's middle has passed the grid's left edge the
		// other way.
		for (int i = 0; i < 20 && left(program) + right(program) < 2 * left(grid); i++) {
			Screens.swipe(screen, grid, false);
		}
		assertTrue(rows.getScrollX() > 0);
		// The rows and the hours bar must scroll by the same amount to stay aligned.
		assertEquals(rows.getScrollX(), hours.getScrollX());
		// it stands under its start hour (the hours bar has a label each half hour from 00:00)
		int[] at = new int[2];
		int[] hour = new int[2];
		program.getLocationInWindow(at);
		((ViewGroup) hours).getChildAt(2 * Integer.parseInt(special.getJSONArray("slots").getString(0).substring(0, 2))).getLocationInWindow(hour);
		assertEquals(hour[0], at[0]);

		// the program's details: the episode, its next broadcasts, the show
		Screens.tap(screen, program);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.sg_detailsScroll).getVisibility());
		JSONObject episode = special.getJSONArray("episodes").getJSONObject(0);
		TextView description = (TextView) screen.findViewById(R.id.sg_detailsChapterDescription);
		View verMas = screen.findViewById(R.id.sg_buttonVerMas);
		// Both the episode's synopsis and the "Ver más" button arrive after a load, so the wait
		// needs both.
		Screens.waitFor("the details", () -> description.length() > 0 && verMas.getVisibility() == View.VISIBLE);
		assertEquals(episode.getString("synopsis"), description.getText().toString());
		assertEquals(special.getString("description"), text(screen.findViewById(R.id.sg_detailsShowDescription)));
		assertEquals(special.getString("name"), text(screen.findViewById(R.id.sg_detailsProgramName)));
		String production = special.getString("production");
		String episodeId = episode.getString("id");
		// The broadcasts come from EpisodeDetailsService for the show's production and its first
		// episode's id; the screen holds one view per broadcast.
		FoxlifeEpisode broadcasts = result(l -> service(EpisodeDetailsService.class).getEpisodeDetails(l, production, episodeId));
		assertEquals(broadcasts.getStringBroadcasts().size(), ((ViewGroup) screen.findViewById(R.id.sg_broadCastContainer)).getChildCount());

		// its alarm in the device's calendar, once
		screen.findViewById(R.id.sg_alarm_btn).performClick();
		assertEquals(screen.getString(R.string.success_schedule), ShadowToast.getTextOfLatestToast());
		ContentValues event = calendar.events().get(0);
		assertEquals(special.getString("name"), event.getAsString("title"));
		Calendar start = (Calendar) tomorrow.clone();
		// The expected start is tomorrow at the slot's hour with minutes, seconds and milliseconds
		// zeroed.
		start.set(Calendar.HOUR_OF_DAY, Integer.parseInt(special.getJSONArray("slots").getString(0).substring(0, 2)));
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		assertEquals(start.getTimeInMillis(), (long) event.getAsLong("dtstart"));
		// The end is the show's minutes later: 45 minutes add 2,700,000 ms; the long literal keeps
		// the product in long.
		assertEquals(start.getTimeInMillis() + special.getInt("minutes") * 60000L, (long) event.getAsLong("dtend"));
		screen.findViewById(R.id.sg_alarm_btn).performClick();
		assertEquals("Ya se agendó este evento", ShadowToast.getTextOfLatestToast());
		assertEquals(1, calendar.events().size());
		// At least one calendar cursor was opened for the duplicate check and every one was
		// closed.
		assertTrue(!calendar.eventCursors().isEmpty() && calendar.eventCursors().stream().allMatch(Cursor::isClosed));

		// "Ver más" opens the show; the details close
		verMas.performClick();
		Intent show = Screens.nextIntent();
		assertEquals(ShowDetailsActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(special.getString("name"), ((TvSpecial) show.getSerializableExtra("show")).getName());
		// The default passed is true, so a missing "returnHome" extra fails the check.
		assertEquals(false, show.getBooleanExtra("returnHome", true));
		screen.findViewById(R.id.details_btn_close).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.sg_detailsScroll).getVisibility());

		// tomorrow's last program ends at midnight: its event ends its show's minutes after it starts
		View last = row.getChildAt(row.getChildCount() - 1);
		// Swipes until the last cell's right edge is inside the grid, at most 20 times.
		for (int i = 0; i < 20 && right(last) > right(grid); i++) {
			Screens.swipe(screen, grid, true);
		}
		Screens.tap(screen, last);
		screen.findViewById(R.id.sg_alarm_btn).performClick();
		// Index 1 because the special's event, added first, is index 0.
		ContentValues midnight = calendar.events().get(1);
		// The expected length comes from the record of the show named by the row's last title.
		assertEquals(find("shows", "name", titles.get(titles.size() - 1)).getInt("minutes") * 60000L,
				midnight.getAsLong("dtend") - midnight.getAsLong("dtstart"));
		screen.onBackPressed(); // left, the schedule is not refreshed any more
		assertTrue(screen.isFinishing());
	}
}
