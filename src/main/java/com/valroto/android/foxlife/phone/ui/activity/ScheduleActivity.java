/*
 * Shows a day-by-day TV schedule. On creation ScheduleController fetches the full programation,
 * and onProgramationServiceSuccess stores a map from yyyyMMdd day keys to program lists, sorts the
 * keys and shows the first day. nextDay and prevDay move currentIndex through the sorted keys and
 * rebuild the list adapter for that day. Tapping a row fetches show details and opens
 * ScheduleDetailsActivity. The row's calendar action adds the program to the device calendar
 * through CalendarUtils unless it has already started or an event with the same title and start
 * already exists.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.delegate.ScheduleDelegate;
import com.valroto.android.foxlife.phone.ui.activity.delegate.ScheduleListDelegate;
import com.valroto.android.foxlife.phone.ui.controller.ScheduleController;
import com.valroto.android.foxlife.phone.ui.view.adapter.ScheduleListViewAdapter;
import com.valroto.android.foxlife.phone.utils.CalendarUtils;
import com.google.analytics.tracking.android.EasyTracker;
import com.nordazo.android.foxlife.core.domain.FoxlifeEpisode;
import com.nordazo.android.foxlife.core.domain.FoxlifeProgram;
import com.nordazo.android.foxlife.core.domain.TvSpecial;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class ScheduleActivity extends FoxlifeActivity implements ScheduleDelegate, ScheduleListDelegate
{

	private ScheduleController controller;
	private TextView labelCurrentDate;
	private ListView scheduleListView;
	private List<String> sortedKeys;
	/**
	 * Day key (yyyyMMdd, as parsed by getDayString) to that day's programs; row positions in the
	 * list index into these lists.
	 */
	private HashMap<String, ArrayList<FoxlifeProgram>> programationMap;
	/**
	 * Starts at -1 so that the first nextDay call lands on index 0, the earliest day.
	 */
	private int currentIndex = -1;
	/**
	 * Program tapped last; onShowDetailsSuccess reads its current episode, and serviceError clears
	 * it.
	 */
	private FoxlifeProgram selectedProgram;
	private TvSpecial showFromService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.controller = new ScheduleController();
		this.controller.setDelegate(this);
		this.initMenu();
		this.findAndInitViews();	
	}
	
	@Override
	protected void findAndInitViews() {
		FoxlifeApplication.cleanStack();
		this.labelCurrentDate = (TextView) findViewById(R.id.labelCurrentDate);
		this.scheduleListView = (ListView) findViewById(R.id.scheduleListView);

		this.labelCurrentDate.setTypeface(FoxlifeApplication.getGothamBook());
		this.labelCurrentDate.setTextColor(this.getResources().getColor(R.color.deepPurple));
		
		// Hidden again in onProgramationServiceSuccess or serviceError; noInternetError leaves it
		// showing.
		this.showLoading();
		controller.getProgramation();
	}

	@Override
	public int makeView() 
	{
		return R.layout.schedule;
	}
	
	@Override
	public void serviceError(String msg)
	{
		this.selectedProgram = null;
		this.showFromService = null;
		this.hideLoading();
		Toast.makeText(this, R.string.service_error, Toast.LENGTH_SHORT).show();
	}
	
	
	@Override
	public void onProgramationServiceSuccess(HashMap<String, ArrayList<FoxlifeProgram>> programationMap) 
	{		
		this.programationMap = programationMap;
		// Also stored application-wide, outside this activity's own field.
		FoxlifeApplication.getAppContext().setSchedule(programationMap);
		Collection<String> unsortedKeys = programationMap.keySet();
		// Natural string order of yyyyMMdd keys is chronological, because the fields have fixed
		// width and the most significant field comes first.
		sortedKeys  = asSortedList(unsortedKeys);
		scheduleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
			{
				// Reads currentIndex at click time, so the tapped position is taken from the day
				// currently on screen.
				String dayKey = sortedKeys.get(currentIndex);
				FoxlifeProgram selectedProgram = ScheduleActivity.this.programationMap.get(dayKey).get(position);
				getProgramDetails(selectedProgram);			
				
			}
		});
		// Moves currentIndex from -1 to 0 and fills the list with the earliest day.
		nextDay(null);
		this.hideLoading();
	}
	
	private void getProgramDetails(FoxlifeProgram selectedProgram)
	{
		this.showLoading();
		// The selection is remembered so that the episode can be attached when the show details
		// arrive.
		this.controller.getShowDetails(selectedProgram.getProductionId());
		this.selectedProgram = selectedProgram;
		Log.i("Programmation Id", ""+selectedProgram.getProductionId());
	}
	
	@Override
	public void onEpisodeDetailsSuccess(FoxlifeEpisode episode) 
	{
		
	}

	@Override
	public void onShowDetailsSuccess(TvSpecial show) 
	{	
		this.hideLoading();
		this.showFromService = show;
		Intent scheduleIntent = new Intent(this, ScheduleDetailsActivity.class);
		scheduleIntent.putExtra("show", showFromService);
		// The episode comes from the tapped program, not from the show returned by the service.
		scheduleIntent.putExtra("episode_details", this.selectedProgram.getCurrentEpisode());
		scheduleIntent.putExtra("returnHome", false);
		startActivity(scheduleIntent);
		this.hideLoading();
	}

	/**
	 * Copies the keys into a new list before sorting, so the map's key set is not reordered.
	 */
	public static <T extends Comparable<? super T>> List<T> asSortedList(Collection<T> collection) 
	{
		List<T> list = new ArrayList<T>(collection);
		Collections.sort(list);
		return list;
	}

	public void nextDay(View v)
	{
		// Stops at the last key; with three days, index 2 is final and a further call does
		// nothing.
		if (this.currentIndex+1<this.sortedKeys.size())
		{	
			this.currentIndex = this.currentIndex+1;
			String dayKey = this.sortedKeys.get(this.currentIndex);
			try
			{
				this.labelCurrentDate.setText(getDayString(dayKey));
			} catch (ParseException e)
			{
				e.printStackTrace();
			} 	
			// If the date label cannot be parsed it keeps its old text, but the list still
			// switches to the new day.
			ScheduleListViewAdapter adapter = new ScheduleListViewAdapter(this, this.programationMap.get(dayKey));				
			adapter.setDelegate(this);				
			scheduleListView.setAdapter(adapter);
		}
	}
	
	public void prevDay(View v)
	{
		// Mirror of nextDay, stopping at index 0.
		if(this.currentIndex-1>=0	&& this.sortedKeys.size()>0)
		{
			this.currentIndex = this.currentIndex-1;
			String dayKey = this.sortedKeys.get(this.currentIndex);
			try
			{
				this.labelCurrentDate.setText(getDayString(dayKey));
			} catch (ParseException e)
			{
				e.printStackTrace();
			} 	
			ScheduleListViewAdapter adapter = new ScheduleListViewAdapter(this, this.programationMap.get(dayKey));				
			adapter.setDelegate(this);				
			scheduleListView.setAdapter(adapter);
		}
	}
	
	/**
	 * Compares only the day of year of the key with today: a difference of 0 gives "Hoy", anything
	 * else gives the weekday, day and month name in the default locale. Only
	 * android.net.ParseException is caught here; a java.text.ParseException from parse reaches the
	 * caller.
	 */
	public String getDayString(String key) throws ParseException
	{
		Date date = new Date();				
        Calendar dateCal = Calendar.getInstance();
		Calendar todayCal = Calendar.getInstance();	
		SimpleDateFormat dateParseFormat = new SimpleDateFormat("yyyyMMdd");
		
		try {
		    date = dateParseFormat.parse(key);
		    dateCal.setTime(date);
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd 'de' MMMM");
		int difference = dateCal.get(Calendar.DAY_OF_YEAR)-todayCal.get(Calendar.DAY_OF_YEAR);
	
		return (difference<1 && difference>=0)?"Hoy":sdf.format(date);
	}

	@Override
	public void onClickCalendar(FoxlifeProgram program) 
	{	
		// A null program is ignored.
		if(program!=null)
		{	
			// The air date and the time are joined into one string, e.g. key plus " 21:30" parsed
			// as "yyyyMMdd HH:mm".
			SimpleDateFormat parser = new SimpleDateFormat("yyyyMMdd HH:mm");
			Date startDate = new Date(), endDate = new Date();
			try {
				try {
					startDate = parser.parse(program.getAirDate()+" "+program.getStartTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				try
				{
					endDate = parser.parse(program.getAirDate()+" "+program.getEndTime());
				} catch (ParseException e)
				{
					e.printStackTrace();
				}
				// An end time before the start means the program runs past midnight: with a start
				// of 23:30 and an end of 00:30 on the same air date, the end moves forward one
				// day.
				if(startDate.after(endDate))
				{
					Calendar nextDay = Calendar.getInstance();
					nextDay.setTime(endDate);
					nextDay.add(Calendar.DAY_OF_YEAR, 1);
					endDate = nextDay.getTime();
				}
				
				// Programs that have already started are rejected. Otherwise an event is added
				// only if none matches the same title and start time.
				if(startDate.before(new Date()))
				{
					Toast.makeText(this, R.string.cant_add_past_event, Toast.LENGTH_SHORT).show();
				}
				else if(!CalendarUtils.checkEventExists(this, program.getTitle(), startDate))
				{
					CalendarUtils.addEvent(this, program.getTitle(), startDate, endDate);
				}
				else
				{
					Toast.makeText(this, R.string.event_was_added_before, Toast.LENGTH_SHORT).show();
				}
				
			} catch (android.net.ParseException e)
			{
				e.printStackTrace();
			}
		}
		
	}
	
	@Override
	public void noInternetError() {	
		// Shows the retry popup without hiding the loading overlay.
		this.showConnectionPopUp();
	}
	
	@Override
	public void onConnectionRetry(){
		this.showingConectionPopUp = false;
		// Retries the programation fetch, whose success path advances currentIndex from its
		// current value.
		controller.getProgramation();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
