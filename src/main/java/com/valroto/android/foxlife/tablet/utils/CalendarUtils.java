/*
 * Reads and writes device calendar events through the calendar content provider, trying both the
 * "com.android.calendar" and the older "calendar" authority. addEvent inserts an event into the
 * first named calendar, records an alarm for it through the application and reports the outcome in
 * a toast. removeEvent deletes an event whose alarm the application holds, and checkEventExists
 * looks for a title at an exact start time. The static opContext is shared: addEvent and
 * checkEventExists set it, and the private cursor helper casts it to Activity.
 */
package com.valroto.android.foxlife.tablet.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.TimeZone;

public class CalendarUtils {

    private static final String DEBUG_TAG = "CalendarUtils";
    /**
     * Holds the last context passed to checkEventExists or addEvent; getCalendarManagedCursor
     * casts it to Activity.
     */
    private static Context opContext;
    
    public static boolean checkEventExists(Context context, String title, Date date) {
		ContentResolver cr = context.getContentResolver();
		
		Calendar beginTime = Calendar.getInstance();
		opContext = context;
		beginTime.setTime(date);
		
		// The newer authority is tried first, and the older one only if that query returns null;
		// if both fail, the method returns false.
		Cursor cur          = cr.query(Uri.parse("content://com.android.calendar/calendars"), 
				new String[] { "_id" }, null, null, null);
		if (cur == null)
			cur      = cr.query(Uri.parse("content://calendar/calendars"), 
				new String[] { "_id" }, null, null, null);
			
		if (cur != null)                                                        {
			Log.d("Agenda Calendar","cursor not null");
			// A set keeps each calendar id once, even if the provider lists it twice.
			HashSet<String> ids = new HashSet<String>(); 
			while (cur.moveToNext())
				ids.add(cur.getString(0));
			cur.close();
			
			for (String id : ids) {
				Uri.Builder builder = Uri.parse("content://com.android.calendar/events").buildUpon();
				// The events query has no selection, so it returns events of every calendar, and
				// the rows are checked one by one.
				Cursor eventCursor = cr.query(builder.build(),
						new String[] { "title", "dtstart", "calendar_id", "_id" }, null, null, null);
				
				if (eventCursor == null)
					eventCursor = cr.query(Uri.parse("content://calendar/events").buildUpon().build(),
							new String[] { "title", "dtstart", "calendar_id", "_id" }, null, null, null);
				
				if (eventCursor != null)                                        {
					Log.d("Agenda Calendar","eventCursor not null");
					while (eventCursor.moveToNext()) {
						try {
							// dtstart is compared as text with the start time in epoch
							// milliseconds; for example, a Date at 1500000000000 ms matches only
							// the string "1500000000000", exact to the millisecond.
							if (eventCursor.getString(0).equals(title) && eventCursor.getString(1).equals(
									beginTime.getTime().getTime() + "")) {
								// The cursor is closed before the early return, because the
								// closing call after the loop is not reached.
								eventCursor.close();
								return true;
							}
						} catch (Exception e) {}
					}
					eventCursor.close();
				}
				
			}
		}
    	return false;    	
    }
    
    /**
     * Inserts an event into the calendar, registers its alarm and shows the result in a toast.
     */
    public static void addEvent(Context context, String title, Date startDate, Date endDate) {
    	Calendar beginTime = Calendar.getInstance();
    	Calendar endTime = Calendar.getInstance();
		// opContext must be set before listSelectedCalendars runs, because it queries through it.
		opContext = context;
    	// Gets the id of the first calendar that has a name, or 0 when none is found.
    	int calendarSelected   = listSelectedCalendars();
    	// On Samsung devices above Ice Cream Sandwich, the looked-up id is replaced by the fixed
    	// id 2.
    	if (android.os.Build.VERSION.SDK_INT>Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.MANUFACTURER.contains("samsung"))
    	{
			calendarSelected = 2;
		}
		
		beginTime.setTime(startDate);
		endTime.setTime(endDate);
	
	    // Insert Event into the Calendar
		ContentValues values = new ContentValues();
		values.put("calendar_id", calendarSelected);
		values.put("title", title);
		values.put("dtstart", beginTime.getTimeInMillis());
		values.put("dtend", endTime.getTimeInMillis());
		values.put("hasAlarm", 1);
		values.put("eventStatus", 1);
		// Older APIs get visibility and transparency columns, while Ice Cream Sandwich and later
		// get the default time zone id and a non-all-day flag instead.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			values.put("visibility", 0);
			values.put("transparency", 0);
		}
		else 
		{
			values.put("eventTimezone", TimeZone.getDefault().getID());
			values.put("allDay", 0);
		}
		
	    Uri eventsUri;
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
	    	eventsUri = Uri.parse("content://com.android.calendar/events");
	    else
	    	eventsUri = Uri.parse("content://calendar/events");
	    
	    Uri eventUri	= context.getContentResolver().insert(eventsUri, values);
		
		String msg = "";
		if (eventUri != null)																		{
			// The inserted row's URI ends with the new event id; for example, ".../events/42"
			// gives 42, which is passed to the application's alarm record with the title and the
			// start time as a millisecond string.
			long eventID = Long.parseLong(eventUri.getLastPathSegment());
			
			FoxlifeApplication.getAppContext().addAlarm( eventID ,title, beginTime.getTimeInMillis() + "");
			msg    = context.getResources().getString(R.string.success_schedule);
		} else                                                                      																	
			msg    = context.getResources().getString(R.string.fail_schedule);
		// opContext equals context here, since it was set at the start of this call.
		Toast.makeText(opContext, msg, Toast.LENGTH_SHORT).show();
	}
    
    public static void removeEvent(Context context, String title, String date) {
		// Nothing happens, not even a toast, when the application has no active alarm for this
		// title and date.
		if ( FoxlifeApplication.getAppContext().isAlarmActive(title, date) )              {
			long eventId = FoxlifeApplication.getAppContext().getAlarmId(title, date);
			Uri eventsUri = Uri.parse(getCalendarUriBase(context) + "events");
	        Uri eventUri = ContentUris.withAppendedId(eventsUri, eventId);
	        int iNumRowsDeleted = 0;
	 
	        // The context must be an Activity for this cast.
	        iNumRowsDeleted = ((Activity) context).getContentResolver().delete(eventUri, null, null);
	        Log.i(DEBUG_TAG, "Deleted " + iNumRowsDeleted + " calendar entry.");
	        String msg = "";
	        // The alarm record is removed only when a row was actually deleted; on failure it
	        // stays.
	        if (iNumRowsDeleted > 0)                                                          {
	        	msg = context.getResources().getString(R.string.success_to_delete);
	        	FoxlifeApplication.getAppContext().removeAlarm(title, date);
			} else                                                                      																	
				msg = context.getResources().getString(R.string.failed_to_delete);
			Toast.makeText(context, msg , Toast.LENGTH_SHORT).show();
	    }
	}
		
    /**
     * For example, rows (1, no name), (3, "Home") and (5, "Work") give 3, and every calendar is
     * still logged.
     */
    private static int listSelectedCalendars() { 
    	int result = 0;
    	final String[] EVENT_PROJECTION = new String[] { 
    				"_id",                           // 0
    				"name"                           // 1
    			}; 
    			// An empty selection puts no filter on the calendars listed.
    			String selection = "";
    			
    			// Run query 
    			Cursor managedCursor = getCalendarManagedCursor(EVENT_PROJECTION, selection, "calendars");
    			
    			// Pick the first calendar that has a name
    			String calName;
    			String calID;
    			
    			if ( managedCursor != null && managedCursor.moveToFirst() )                   {
    				Log.i(DEBUG_TAG, "Listing Selected Calendars Only"); 
    				int nameColumn = managedCursor.getColumnIndex("name"); 
    				int idColumn = managedCursor.getColumnIndex("_id"); 
    				do { 
    					calName = managedCursor.getString(nameColumn); 
    					calID = managedCursor.getString(idColumn); 
    					Log.i(DEBUG_TAG, "Found Calendar '" + calName + "' (ID=" + calID + ")"); 
    					if (calName != null &&  result == 0)
    					{
    						result =  Integer.parseInt(calID);
    						
    					}
    				} while (managedCursor.moveToNext());
    			} else                                                                  {
    				Log.i(DEBUG_TAG, "No Calendars");
    			}
        return result;
    }    
    
    private static Cursor getCalendarManagedCursor(String[] projection, String selection, String calendarPath) {
		// Unlike checkEventExists, this helper tries the older authority first and the newer one
		// second; a missing provider shows up as IllegalArgumentException, which is logged.
		Uri calendars = Uri.parse("content://calendar/" + calendarPath);
		Cursor managedCursor = null;
		try {
			managedCursor = ((Activity) opContext).managedQuery(calendars, projection, selection, null, null);
		} catch (IllegalArgumentException e) {
			Log.w(DEBUG_TAG, "Failed to get provider at [" + calendars.toString() + "]");
		}
		
		if (managedCursor == null) {
			calendars = Uri.parse("content://com.android.calendar/" + calendarPath);
			
			try {
				managedCursor = ((Activity) opContext).managedQuery(calendars, projection, selection, null, null);
			} catch (IllegalArgumentException e) {
				Log.w(DEBUG_TAG, "Failed to get provider at [" + calendars.toString() + "]");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	    return managedCursor;
	}
    
    /**
     * Returns the authority prefix, older one first, whose calendars query yields a cursor, or
     * null if neither does; query failures are swallowed.
     */
    @SuppressWarnings("deprecation")
	private static String getCalendarUriBase(Context context) {
	    String calendarUriBase = null;
	    Uri calendars = Uri.parse("content://calendar/calendars");
	    Cursor managedCursor = null;
	    try {
	        managedCursor = ((Activity) context).managedQuery(calendars, null, null, null, null);
	    } catch (Exception e) {}
	 
	    if (managedCursor != null) calendarUriBase = "content://calendar/";
	    else {
	        calendars = Uri.parse("content://com.android.calendar/calendars");
	        try {
	            managedCursor = ((Activity) context).managedQuery(calendars, null, null, null, null);
	        } catch (Exception e) {}
	 
	        if (managedCursor != null) calendarUriBase = "content://com.android.calendar/";
	    }
	    return calendarUriBase;
	}    
}
