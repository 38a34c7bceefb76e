/*
 * Tests the phone's TV schedule against the shows' slots in the data. programs derives a day's
 * expected rows from those slots, and rows reads what the list displays. The test checks today
 * with the show on the air, moving to tomorrow and back, and adding calendar alarms through an
 * installed DeviceCalendar that records inserted events. It ends by opening the details of
 * tomorrow's first program, whose episode depends on the day and the slot.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import static com.nordazo.android.foxlife.core.service.StandIn.find;
import static com.nordazo.android.foxlife.core.service.StandIn.list;
import static com.nordazo.android.foxlife.core.service.StandIn.strings;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordazo.android.foxlife.core.domain.TvSpecial;
import com.nordazo.android.foxlife.core.service.StandIn;
import com.valroto.android.foxlife.DeviceCalendar;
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

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The schedule on a phone, started as the side menu starts it. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest {

	/** The schedule's rows of a day, as the data's slots give them: hour ("Ahora" for the one on the air) and show. */
	static List<String> programs(LocalDate day) throws Exception {
		List<String[]> programs = new ArrayList<String[]>();
		for (JSONObject show : list("shows")) {
			for (String slot : strings(show.getJSONArray("slots"))) {
				LocalDateTime start = day.atTime(LocalTime.parse(slot));
				// A slot is on the air when start <= now < start + minutes. For a 10:00 slot of 60
				// minutes at 10:30, the row reads "Ahora" followed by the show name.
				boolean now = !LocalDateTime.now().isBefore(start) && LocalDateTime.now().isBefore(start.plusMinutes(show.getInt("minutes")));
				programs.add(new String[] { slot, (now ? "Ahora" : slot) + " " + show.getString("name") });
			}
		}
		// Slots are parsed as LocalTime from HH:mm text, so sorting the zero-padded strings gives
		// time order. The sort is stable, so equal slots keep the shows' order.
		programs.sort((a, b) -> a[0].compareTo(b[0]));
		List<String> rows = new ArrayList<String>();
		programs.forEach(p -> rows.add(p[1]));
		return rows;
	}

	/** The rows the schedule's list shows. */
	static List<String> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.scLblHour)).getText() + " " + ((TextView) row.findViewById(R.id.scLblShowName)).getText());
		}
		return rows;
	}

	@Test
	public void showsTodaysProgramsWithTheOneOnTheAirMovesByDaySetsAnAlarmAndOpensAProgram() throws Exception {
		DeviceCalendar calendar = DeviceCalendar.install();
		StandIn.data();
		Activity screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ScheduleActivity.class));
		ListView list = (ListView) screen.findViewById(R.id.scheduleListView);
		TextView day = (TextView) screen.findViewById(R.id.labelCurrentDate);
		// The adapter is set only after the schedule loads.
		Screens.waitFor("the schedule", () -> list.getAdapter() != null);
		assertEquals("Hoy", day.getText().toString());
		assertEquals(programs(LocalDate.now()), rows(list));

		// the next day, and back
		ViewGroup days = (ViewGroup) day.getParent();
		// The day label sits between the day buttons: child 2 moves to the next day and child 0
		// moves back.
		days.getChildAt(2).performClick();
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		Date tomorrowDate = Date.from(tomorrow.atStartOfDay(ZoneId.systemDefault()).toInstant());
		assertEquals(new SimpleDateFormat("EEEE dd 'de' MMMM").format(tomorrowDate), day.getText().toString());
		assertEquals(programs(tomorrow), rows(list));
		days.getChildAt(0).performClick();
		assertEquals("Hoy", day.getText().toString());
		// Moving back from today keeps today.
		days.getChildAt(0).performClick();
		assertEquals("Hoy", day.getText().toString());
		days.getChildAt(2).performClick();

		// tomorrow's first program: its alarm goes to the calendar, and the program opens its details
		String first = rows(list).get(0);
		View alarm = list.getAdapter().getView(0, null, list).findViewById(R.id.scImgAddToCalendar);
		alarm.performClick();
		assertEquals(screen.getString(R.string.success_schedule), ShadowToast.getTextOfLatestToast());
		// A second tap on the same program does not add another event, so the calendar holds only
		// one.
		alarm.performClick();
		assertEquals(screen.getString(R.string.event_was_added_before), ShadowToast.getTextOfLatestToast());
		ContentValues event = calendar.events().get(0);
		assertEquals(List.of(1, first.substring(6), Date.from(tomorrow.atTime(LocalTime.parse(first.substring(0, 5)))
				.atZone(ZoneId.systemDefault()).toInstant()).getTime()), List.of(calendar.events().size(), event.get("title"), event.get("dtstart")));
		// tomorrow's last program ends at midnight: its event ends its show's minutes after it starts
		int lastRow = list.getAdapter().getCount() - 1;
		list.getAdapter().getView(lastRow, null, list).findViewById(R.id.scImgAddToCalendar).performClick();
		ContentValues midnight = calendar.events().get(1);
		assertEquals(find("shows", "name", rows(list).get(lastRow).substring(6)).getInt("minutes") * 60000L,
				midnight.getAsLong("dtend") - midnight.getAsLong("dtstart"));
		// Tapping the first row opens that show's details.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent details = Screens.nextIntent();
		assertEquals(ScheduleDetailsActivity.class.getName(), details.getComponent().getClassName());
		JSONObject show = find("shows", "name", first.substring(6));
		assertEquals(show.getString("name"), ((TvSpecial) details.getSerializableExtra("show")).getName());
		int slot = strings(show.getJSONArray("slots")).indexOf(first.substring(0, 5));
		// The episode index is (epoch day + slot index) modulo the episode count. With epoch day
		// 20000, slot index 1 and 3 episodes, 20001 % 3 = 0, so the first episode is expected.
		assertEquals(show.getJSONArray("episodes").getJSONObject((int) ((tomorrow.toEpochDay() + slot) % show.getJSONArray("episodes").length()))
				.getString("id"), details.getStringExtra("episode_details"));
	}
}
