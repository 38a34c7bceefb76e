/*
 * Builds a dialog listing a show's airings, with one inflated row per emission showing its day,
 * its hour and a checkbox. Each checkbox starts from the application's record of whether an alarm
 * exists for the show name and the airing's start time in milliseconds. Ticking it adds a calendar
 * event through addAlarm and unticking removes it. Afterwards the box is re-read from that same
 * record, so it shows what actually happened rather than the tap.
 */
package com.valroto.android.foxlife.phone.ui.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.utils.CalendarUtils;
import com.nordazo.android.foxlife.core.domain.TvEmission;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Next airings of a show, each with a checkbox that adds or removes its alarm in the device's calendar.
 */
public class AlarmPopUp extends Dialog {

	private Context context;
	private String showName;
	private ArrayList<TvEmission> emissions;

	public AlarmPopUp(Context context, String showName, ArrayList<TvEmission> emissions) {
		super(context, R.style.CustomDialogTheme);
		// The layout must be set before findAndInitViews looks up its views.
		setContentView(R.layout.alarm_pop_up);
		this.context = context;
		this.showName = showName;
		this.emissions = emissions;
		findAndInitViews();
	}

	@SuppressLint("SimpleDateFormat")
	private void findAndInitViews() {
		TextView titleLabel = (TextView) this.findViewById(R.id.pop_alarm_title);
		ImageButton closeBtn = (ImageButton) this.findViewById(R.id.pop_up_close_btn);
		LinearLayout container = (LinearLayout) this.findViewById(R.id.alarms_container);

		titleLabel.setText(showName);
		titleLabel.setTypeface(FoxlifeApplication.getGothamBook());

		closeBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});

		SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE dd");
		SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");
		for (final TvEmission emission : emissions) {
			View item = getLayoutInflater().inflate(R.layout.alarm_list_item, container, false);
			TextView labelDay = (TextView) item.findViewById(R.id.labelDay);
			TextView labelHour = (TextView) item.findViewById(R.id.labelHour);
			final CheckBox checkBox = (CheckBox) item.findViewById(R.id.alarmCheckBox);

			labelDay.setText(dayFormat.format(emission.getStartDate()));
			labelHour.setText(hourFormat.format(emission.getStartDate()));
			labelDay.setTypeface(FoxlifeApplication.getGothamBook());
			labelHour.setTypeface(FoxlifeApplication.getGothamLight());

			// The start time as a millisecond string is the key that pairs a row with its alarm
			// record and calendar event, for example a start at 1000 ms becomes "1000".
			final String startMillis = emission.getStartDate().getTime() + "";
			checkBox.setChecked(FoxlifeApplication.getAppContext().isAlarmActive(showName, startMillis));
			checkBox.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (checkBox.isChecked()) {
						addAlarm(emission.getStartDate());
					} else {
						CalendarUtils.removeEvent(context, showName, startMillis);
					}
					// Re-reading the record means a refused add, for a past airing or a duplicate,
					// leaves the box as the record says, not as tapped.
					checkBox.setChecked(FoxlifeApplication.getAppContext().isAlarmActive(showName, startMillis));
				}
			});
			container.addView(item);
		}
	}

	private void addAlarm(Date startDate) {
		// Airings that have already started are refused with a toast. Otherwise an event is
		// created only when none exists for this show at this time, so a second tap cannot
		// duplicate it.
		if (startDate.before(new Date())) {
			Toast.makeText(context, R.string.cant_add_past_event, Toast.LENGTH_SHORT).show();
		} else if (!CalendarUtils.checkEventExists(context, showName, startDate)) {
			CalendarUtils.addEvent(context, showName, startDate, startDate);
		} else {
			Toast.makeText(context, R.string.event_was_added_before, Toast.LENGTH_SHORT).show();
		}
	}
}
