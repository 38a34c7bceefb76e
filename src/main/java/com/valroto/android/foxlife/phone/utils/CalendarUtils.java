/*
 * Adds, finds and deletes events in the device calendar through the calendar content provider,
 * trying both the `com.android.calendar` and the older `calendar` authorities. `addEvent` inserts
 * an event and records an alarm in `FoxlifeApplication` under the new event's id. `removeEvent`
 * looks that alarm up by title and start time, deletes the event, and drops the alarm only when a
 * row was deleted. The static `opContext` is shared state: `getCalendarManagedCursor` casts it to
 * `Activity`, so `addEvent` must be given an `Activity` and must set it before
 * `listSelectedCalendars` runs.
 */
package com.valroto.android.foxlife.phone.utils;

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

	/**
	 * Last context passed to `checkEventExists` or `addEvent`; read by `getCalendarManagedCursor`
	 * and by the toast in `addEvent`.
	 */
	private static Context opContext;

	private static final String DEBUG_TAG = "CalendarUtils";

	/**
	 * Returns true when some event's title equals `title` and its `dtstart` text equals the epoch
	 * milliseconds of `date`, e.g. a `dtstart` of "1700000000000" for that instant; returns false
	 * if either provider query yields no cursor.
	 */
	public static boolean checkEventExists(Context context, String title,
			Date date) {

		ContentResolver cr = context.getContentResolver();

		Calendar currentDate = Calendar.getInstance();
		// `beginTime` refers to the same `Calendar` object as `currentDate`, so both `setTime`
		// calls set that one instance.
		Calendar beginTime = currentDate;

		opContext = context;

		currentDate.setTime(date);
		// set Start Time of Event
		beginTime.setTime(date);

		Cursor cursor = null;

		cursor = cr.query(Uri.parse("content://com.android.calendar/calendars"),
				new String[] { "_id" }, null, null, null);

		if (cursor == null) {
			cursor = cr.query(Uri.parse("content://calendar/calendars"),
					new String[] { "_id" }, null, null, null);
		}

		if (cursor != null) {
			Log.d("Agenda Calendar", "cursor not null");

			HashSet<String> calendarIds = new HashSet<String>();

			while (cursor.moveToNext()) {

				calendarIds.add(cursor.getString(0));

			}
			cursor.close();

			// The events query below has no selection, so each pass reads every row the provider
			// returns rather than only those of `id`.
			for (String id : calendarIds) {

				Uri.Builder builder = Uri.parse(
						"content://com.android.calendar/events").buildUpon();

				Cursor userCursor = cr.query(builder.build(), new String[] {
						"title", "dtstart", "calendar_id", "_id" }, null,
						null, null);
				if (userCursor == null) {

					userCursor = cr.query(
							Uri.parse("content://calendar/events").buildUpon()
									.build(), new String[] { "title",
									"dtstart", "calendar_id", "_id" }, null,
							null, null);
				}

				if (userCursor != null) {
					Log.d("Agenda Calendar", "eventCursor not null");

					while (userCursor.moveToNext()) {
						// A null title or `dtstart` throws on `equals`; the catch skips that row
						// and scanning continues.
						try {
							String eventTitle = userCursor.getString(0);
							String datebuff = userCursor.getString(1);

							if (eventTitle.equals(title)
									&& datebuff.equals(beginTime.getTime()
											.getTime() + "")) {

								// The cursor is closed before the early return so the match does
								// not leave it open.
								userCursor.close();
								return true;

							}

						} catch (Exception ex) {
						}

					}
					userCursor.close();
				}

			}
		}

		return false;

	}

	/**
	 * Inserts a timed event, registers an alarm for it and shows a success or failure toast;
	 * `context` must be an `Activity` because the calendar lookup casts `opContext`.
	 */
	public static void addEvent(Context context, String eventTitle,
			Date startDate, Date finishDate) {

		Calendar beginTime = Calendar.getInstance();
		Calendar endTime = Calendar.getInstance();
		// Must be set before `listSelectedCalendars`, whose managed query goes through
		// `opContext`.
		opContext = context;

		int selectedCalendarId = listSelectedCalendars();
		int calId;

		// On Samsung devices above Ice Cream Sandwich the calendar id is fixed at 2; elsewhere the
		// id found by `listSelectedCalendars` is used, which is 0 when no named calendar was
		// found.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

			if (android.os.Build.MANUFACTURER.contains("samsung")) {
				calId = 2;
			} else {
				calId = selectedCalendarId;
			}
		} else {
			calId = selectedCalendarId;
		}

		// set Start Time of Event
		beginTime.setTime(startDate);

		// set End Time of Event
		endTime.setTime(finishDate);

		ContentValues values = new ContentValues();
		values.put("calendar_id", calId);
		values.put("title", eventTitle);
		values.put("dtstart", beginTime.getTimeInMillis());
		values.put("dtend", endTime.getTimeInMillis());
		values.put("hasAlarm", 1);
		values.put("eventStatus", 1);

		// Before Ice Cream Sandwich the insert carries `visibility` and `transparency`; from it
		// onward it carries `eventTimezone` and `allDay` instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			values.put("visibility", 0);
			values.put("transparency", 0);
		} else {
			values.put("eventTimezone", TimeZone.getDefault()
					.getID());
			values.put("allDay", 0);
		}

		Uri eventsUri;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			eventsUri = Uri.parse("content://com.android.calendar/events");
		} else {
			eventsUri = Uri.parse("content://calendar/events");
		}
		Uri eventUri = context.getContentResolver().insert(eventsUri, values);
		
		String msgToDisplay;
		if (eventUri != null) {
			// The insert returns the event's URI, so the last segment is its id, e.g.
			// `.../events/42` gives 42.
			long eventID = Long.parseLong(eventUri.getLastPathSegment());
			// The start is stored as its millisecond string, the same form `removeEvent` and
			// `checkEventExists` match against.
			FoxlifeApplication.getAppContext().addAlarm(eventID, eventTitle, beginTime.getTimeInMillis()+"");
			msgToDisplay = context.getResources().getString(R.string.success_schedule);
		}
		else
			msgToDisplay = context.getResources().getString(R.string.fail_schedule);

		Toast.makeText(opContext, msgToDisplay, Toast.LENGTH_SHORT).show();

	}
	
	/**
	 * Does nothing unless the application reports an active alarm for this title and start string.
	 * The alarm record is removed only when the delete reports at least one row, so a failed
	 * delete leaves it in place.
	 */
	public static void removeEvent(Context pContext, String title,
			String startDate) {
		if(!FoxlifeApplication.getAppContext().isAlarmActive(title, startDate))
            return;
		long eventId = FoxlifeApplication.getAppContext().getAlarmId(title,startDate);
		
	    Uri eventsUri = Uri.parse(getCalendarUriBase(pContext)+"events");
	    Uri eventUri = ContentUris.withAppendedId(eventsUri, eventId);
	    
	    int iNumRowsDeleted = 0;
	    // The cast requires `pContext` to be an `Activity`, as does `getCalendarUriBase`.
	    iNumRowsDeleted = ((Activity) pContext).getContentResolver().delete(eventUri, null, null);
	                
	    Log.i(DEBUG_TAG, "Deleted " + iNumRowsDeleted + " calendar entry.");
	    String msgToDisplay;
	    if( iNumRowsDeleted > 0 ){
	    	msgToDisplay = pContext.getResources().getString(R.string.success_to_delete);
	    	FoxlifeApplication.getAppContext().removeAlarm(title,startDate);
	    }
	    else
	    	msgToDisplay = pContext.getResources().getString(R.string.failed_to_delete);
	    Toast.makeText(pContext, msgToDisplay , Toast.LENGTH_SHORT).show();
	}


	/**
	 * Returns the id of the first calendar whose name is not null, or 0 if none qualifies or the
	 * query fails. For rows (1, null) and (3, "Home"), `res` stays 0 after the first row and
	 * becomes 3 on the second; later rows only log.
	 */
	private static int listSelectedCalendars() {
		int res = 0;
		String[] calendarProjection = { "_id", "name" };
		String calendarSelection = "";
		String calendarProvider = "calendars";
		Cursor cursor = getCalendarManagedCursor(calendarProjection,
				calendarSelection, calendarProvider);
		if ((cursor == null) || (!cursor.moveToFirst())) {
			Log.i(DEBUG_TAG, "No Calendars");
		} else {
			String calName = "";
			String calId = "";

			Log.i(DEBUG_TAG, "Listing Selected Calendars Only");

			int nameCol = cursor.getColumnIndex("name");
			int idCol = cursor.getColumnIndex("_id");
			do {
				calName = cursor.getString(nameCol);
				calId = cursor.getString(idCol);

				Log.i(DEBUG_TAG, "Found Calendar '" + calName + "' (ID=" + calId
						+ ")");
				if ((calName != null) && (res == 0)) {
					res = Integer.parseInt(calId);
				}
			} while (cursor.moveToNext());
		}
		return res;
	}

	/**
	 * Tries the `calendar` authority first and falls back to `com.android.calendar` when no cursor
	 * came back, returning null if both fail.
	 */
	private static Cursor getCalendarManagedCursor(String[] projection,
			String where, String calendarUriBase) {
		Cursor cursor = null;
		Uri calendars = Uri.parse("content://calendar/" + calendarUriBase);
		try {
			cursor = ((Activity) opContext).managedQuery(calendars,
					projection, where, null, null);
		} catch (IllegalArgumentException e) {
			Log.w(DEBUG_TAG, "Failed to get provider at ["
					+ calendars.toString() + "]");
		}

		if (cursor == null) {
			calendars = Uri.parse("content://com.android.calendar/"
					+ calendarUriBase);
			try {
				cursor = ((Activity) opContext).managedQuery(calendars,
						projection, where, null, null);
			} catch (IllegalArgumentException e) {
				Log.w(DEBUG_TAG, "Failed to get provider at ["
						+ calendars.toString() + "]");
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		return cursor;
	}

	/**
	 * Probes the two authorities in the same order as `getCalendarManagedCursor` and returns the
	 * base URI, with trailing slash, of the first that gives a cursor, or null.
	 */
	private static String getCalendarUriBase(Context pContext) {
		String calendarUriBase = null;
		Uri calendars = null;
		Cursor managedCursor = null;
		try {
			calendars = Uri.parse("content://calendar/calendars");
			managedCursor = ((Activity) pContext).managedQuery(calendars, null,
					null, null, null);
		} catch (Exception e) {
		}
		if (managedCursor != null) {
			calendarUriBase = "content://calendar/";
		} else {
			try {
				calendars = Uri.parse("content://com.android.calendar/calendars");
				managedCursor = ((Activity) pContext).managedQuery(calendars, null,
						null, null, null);
			} catch (Exception e) {
			}
			if (managedCursor != null) {
				calendarUriBase = "content://com.android.calendar/";
			}
		}
		return calendarUriBase;
	}
}
