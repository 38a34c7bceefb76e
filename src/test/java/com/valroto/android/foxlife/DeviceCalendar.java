package com.valroto.android.foxlife;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The device's calendar, as the app's CalendarUtils reach it (content://com.android.calendar): one calendar, and
 * the events the app inserts, queries and deletes, kept in memory.
 */
public class DeviceCalendar extends ContentProvider {

	/**
	 * Kept in insertion order, which is the order query gives them in.
	 */
	private final List<ContentValues> events = new ArrayList<ContentValues>();
	/**
	 * Every events cursor given stays here, so a test can check that each one was closed.
	 */
	private final List<Cursor> eventCursors = new ArrayList<Cursor>();
	/**
	 * Ids start at 1 and are never given twice, even after a delete.
	 */
	private long lastId;

	/** Puts a new, empty calendar on the device and gives it. */
	public static DeviceCalendar install() {
		return Robolectric.buildContentProvider(DeviceCalendar.class).create("com.android.calendar").get();
	}

	/** The events in the calendar, each with its _id. */
	public List<ContentValues> events() {
		return events;
	}

	/** The cursors of events the calendar gave, each to be closed by its reader. */
	public List<Cursor> eventCursors() {
		return eventCursors;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Any path under /calendars gets the one calendar, with _id 1; every other query reads the
		// events.
		if (uri.getPath().startsWith("/calendars")) {
			MatrixCursor calendars = new MatrixCursor(new String[] { "_id", "name" });
			calendars.addRow(new Object[] { 1, "Calendario" });
			return calendars;
		}
		// The caller's projection names the columns; each event gives its value for a column or
		// null. Selection and sort order are not read, so every event comes back.
		MatrixCursor cursor = new MatrixCursor(projection);
		eventCursors.add(cursor);
		for (ContentValues event : events) {
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				row[i] = event.get(projection[i]);
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// A copy, so later changes to the caller's values leave the kept event as it was.
		ContentValues event = new ContentValues(values);
		event.put("_id", ++lastId);
		events.add(event);
		return ContentUris.withAppendedId(uri, lastId);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		long id = ContentUris.parseId(uri);
		// Only the id at the end of the uri counts: 1 if an event with it went, else 0.
		return events.removeIf(event -> event.getAsLong("_id") == id) ? 1 : 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Events are never changed; every update reports 0 rows.
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
