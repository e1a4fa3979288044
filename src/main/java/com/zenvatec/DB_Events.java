/*
 * Reads and writes rows of event_tbl, where each event has a name, start and end times in epoch
 * milliseconds, a response id, a full-day flag and a mul_Id tying it to a row of mulevent_tbl. The
 * constructor opens a writable connection through DbHelper at once; every method uses that
 * connection, so close() must come after the last call. The time queries compare a given moment
 * with the stored start or end, and the read methods copy each cursor row into a new
 * STRUCT_Event_Tbl. getReplyForNow returns the response id of an event running at the current
 * moment.
 */
package com.zenvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Access to event_tbl. Each instance has its own connection, which its close() ends.
 */
public class DB_Events {

	private Context context;

	private DbHelper _dbhelper;
	private SQLiteDatabase database;
	private String TAG = "DB_Events";

	public DB_Events(Context ctx) {
		context = ctx;
		open();
	}

	// ---opens the database---
	private DB_Events open() throws SQLException {
		// A SQLException is printed and not rethrown, so the constructor still returns, with
		// database left null.
		try {
			_dbhelper = new DbHelper(context);
			database = _dbhelper.getWritableDatabase();
		} catch (SQLException e) {

			e.printStackTrace();
		}
		return this;
	}

	// ---closes the database---
	public void close() {
		// Closing the helper closes its database, so the database field then refers to a closed
		// connection.
		_dbhelper.close();
	}

	// ---insert an event into the database---
	public long addEvent(String Name, long startTime, long endTime,
			String MessageId, int fullDayEvent,int mul_id) {
		// Holds the new row's _id, or -1 when the insert fails; SQLiteDatabase.insert itself
		// returns -1 on a constraint error rather than throwing.
		long insertedRow = -1;

		Log.i("__insertValue", "startTime: " + startTime);
		Log.i("__insertValue", "endTime: " + endTime);

		try {
			ContentValues initialValues = new ContentValues();
			initialValues.put("name", Name);
			// The long times go into text columns, so SQLite keeps their decimal text and the
			// fetch methods parse it back with Long.valueOf.
			initialValues.put("startTime", startTime);
			initialValues.put("endTime", endTime);
			initialValues.put("responseId", MessageId);
			initialValues.put("fulldayEvent",
					fullDayEvent);
			initialValues.put("mul_Id",mul_id);

			insertedRow = database.insert(
					"event_tbl", null, initialValues);

		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return insertedRow;
	}

	// ---deletes all events of a multi-event group---
	public long deleteMulEvent(String mul_ID) {
		// Removes every event with this mul_Id, the whole group, and returns how many rows went;
		// -1 only when a SQLException is thrown.
		long deletedRow = -1;

		try {
			String whereArgs[] = { mul_ID };
			String whereClause = "mul_Id=?";
			deletedRow = database.delete("event_tbl",
					whereClause, whereArgs);

		} catch (SQLException ex) {

			ex.printStackTrace();

		}
		return deletedRow;
	}
	/**
	 * Deletes by primary key, so the count returned is 1 when the row existed and 0 when it did
	 * not.
	 */
	public long deleteEvent(String ID) {
		long deletedRow = -1;

		try {
			String whereArgs[] = { ID };
			String whereClause = "_id=?";
			deletedRow = database.delete("event_tbl",
					whereClause, whereArgs);

		} catch (SQLException ex) {

			ex.printStackTrace();

		}
		return deletedRow;
	}

	// ---get events ending after the given time---
	public ArrayList<STRUCT_Event_Tbl> fetchMatchEvents(long Time) {
		Log.i("__fetchValue", "selectedTime Start: " + Time);
		Log.i("__fetchValue", "selectedTime End: " + Time);
		Log.i("val", "" + Calendar.getInstance().getTimeInMillis());

		ArrayList<STRUCT_Event_Tbl> events = new ArrayList<STRUCT_Event_Tbl>();
		String whereArgs[] = { "" + Time };
		// Distinct query for events ending after Time, so events that began earlier but are still
		// running are included. endTime is text and the argument is bound as text, so the
		// comparison is textual; it matches numeric order while both values have the same number
		// of digits, as current millisecond timestamps do.
		Cursor cursorObj = database.query(true,
				"event_tbl", null,
				"endTime > ?", whereArgs, null, null,
				null, null);

		if (cursorObj != null) {
			// On an empty cursor moveToFirst leaves it after the last row, so the loop never runs
			// and an empty list comes back.
			cursorObj.moveToFirst();
			Log.e("", " cursor " + cursorObj.getCount());
			while (cursorObj.isAfterLast() == false) {

				STRUCT_Event_Tbl event = new STRUCT_Event_Tbl();
				event.ID = cursorObj.getInt(cursorObj
						.getColumnIndex("_id"));
				event.Name = cursorObj
						.getString(cursorObj
								.getColumnIndex("name"));
				event.startTime = Long.valueOf(cursorObj
						.getString(cursorObj
								.getColumnIndex("startTime")));
				event.endTime = Long.valueOf(cursorObj
						.getString(cursorObj
								.getColumnIndex("endTime")));
				// responseId is text; a value that is not an integer throws NumberFormatException
				// here.
				event.MessageId = Integer
						.valueOf(cursorObj
								.getString(cursorObj
										.getColumnIndex("responseId")));
				event.fulldayEvent = Integer
						.valueOf(cursorObj
								.getString(cursorObj
										.getColumnIndex("fulldayEvent")));

				// mul_id is left unset here; only fetchAllEvents(long) reads that column.
				events.add(event);
				cursorObj.moveToNext();
			}
			cursorObj.close();
		}

		else {
			Log.e(TAG, "Cursor is null.");
		}

		return events;

	}
	
	
	// ---get events starting after the given time---
	public ArrayList<STRUCT_Event_Tbl> fetchUpcomingEvents(long Time) {
	ArrayList<STRUCT_Event_Tbl> events = new ArrayList<STRUCT_Event_Tbl>();
		String whereArgs[] = { "" + Time };
		// Only events starting strictly after Time; one already running is left out, unlike
		// fetchMatchEvents.
		Cursor cursorObj = database.query(true,
				"event_tbl", null,
				"startTime > ?", whereArgs, null, null,
				null, null);

		if (cursorObj != null) {
			cursorObj.moveToFirst();
			Log.e("", " cursor " + cursorObj.getCount());
			while (cursorObj.isAfterLast() == false) {

				STRUCT_Event_Tbl event = new STRUCT_Event_Tbl();
				event.ID = cursorObj.getInt(cursorObj
						.getColumnIndex("_id"));
				event.Name = cursorObj
						.getString(cursorObj
								.getColumnIndex("name"));
				event.startTime = Long.valueOf(cursorObj
						.getString(cursorObj
								.getColumnIndex("startTime")));
				event.endTime = Long.valueOf(cursorObj
						.getString(cursorObj
								.getColumnIndex("endTime")));
				event.MessageId = Integer
						.valueOf(cursorObj
								.getString(cursorObj
										.getColumnIndex("responseId")));
				event.fulldayEvent = Integer
						.valueOf(cursorObj
								.getString(cursorObj
										.getColumnIndex("fulldayEvent")));

				events.add(event);
				cursorObj.moveToNext();
			}
			cursorObj.close();
		}

		else {
			Log.e(TAG, "Cursor is null.");
		}

		return events;

	}

	// ---get events starting within one day from the given time---
	public ArrayList<STRUCT_Event_Tbl> fetchAllEvents(long Time) {
		Log.i("__fetchValue", "selectedTime Start: " + Time);
		Log.i("__fetchValue", "selectedTime End: " + (Time + 86400000));
		Log.i("val", "" + Calendar.getInstance().getTimeInMillis());

		ArrayList<STRUCT_Event_Tbl> events = new ArrayList<STRUCT_Event_Tbl>();
		// Inclusive window from Time to Time + 86,400,000 ms; with Time at midnight, an event
		// starting exactly at the next midnight is returned too.
		String whereArgs[] = { "" + Time, (Time + 86400000) + "" };

		Cursor cursorObj = database.query(true,
				"event_tbl", null,
				"startTime >= ? and "
						+ "startTime<= ?", whereArgs,
				null, null, null, null);

		if (cursorObj != null) {
			Log.e("", " fetchAllEvents cursor  " + cursorObj.getCount());
			cursorObj.moveToFirst();
			while (cursorObj.isAfterLast() == false) {

				STRUCT_Event_Tbl event = new STRUCT_Event_Tbl();
				event.ID = cursorObj.getInt(cursorObj
						.getColumnIndex("_id"));
				event.Name = cursorObj
						.getString(cursorObj
								.getColumnIndex("name"));
				event.startTime = Long.valueOf(cursorObj
						.getString(cursorObj
								.getColumnIndex("startTime")));
				event.endTime = Long.valueOf(cursorObj
						.getString(cursorObj
								.getColumnIndex("endTime")));
				event.MessageId = Integer
						.valueOf(cursorObj
								.getString(cursorObj
										.getColumnIndex("responseId")));
				event.fulldayEvent = Integer
						.valueOf(cursorObj
								.getString(cursorObj
										.getColumnIndex("fulldayEvent")));
				// The only fetch that fills mul_id, the value DB_Events.deleteMulEvent and
				// DB_MulEvents.deleteEvent take.
				event.mul_id = Integer
						.valueOf(cursorObj
								.getString(cursorObj
										.getColumnIndex("mul_Id")));

				events.add(event);
				cursorObj.moveToNext();
			}
			cursorObj.close();
		}

		else {
			Log.e(TAG, "Cursor is null.");
		}

		return events;

	}

	// ---updates an event---
	public long updateEvent(String ID, String Name, long startTime,
			long endTime, String MessageId, int fulldayEvent) {
		long updatedRow = -1;

		try {
			ContentValues updatedValues = new ContentValues();
			updatedValues.put("name", Name);
			updatedValues
					.put("startTime", startTime);
			updatedValues.put("endTime", endTime);
			updatedValues.put("responseId",
					MessageId);
			updatedValues.put("fulldayEvent",
					fulldayEvent);

			String whereArgs[] = { "" + ID };
			// SQLite accepts the bracket-quoted table name as an identifier. mul_Id is not in the
			// values, so the event keeps its group; the result is the number of rows changed, 0
			// when no _id matches.
			updatedRow = database.update("[event_tbl]", updatedValues, "_id=?" , whereArgs);
		} catch (SQLException e) {

			e.printStackTrace();

		}
		return updatedRow;
	}

	// Response id of the last event running right now, or -1
	public int getReplyForNow() {
		long currentTime = Calendar.getInstance().getTimeInMillis();
		int selectedResponseId = -1;
		String whereArgs[] = { "" + currentTime, "" + currentTime };

		// Selects events with startTime <= now < endTime, start inclusive and end exclusive, both
		// compared as text.
		Cursor cursorObj = database.query(true,
				"event_tbl", null, "? >= "
						+ "startTime and ? < "
						+ "endTime", whereArgs, null, null,
				null, null);
		if (cursorObj != null && cursorObj.getCount()>0) {
			cursorObj.moveToFirst();
			// Each row overwrites selectedResponseId, so when events overlap the last row in
			// cursor order wins.
			while (cursorObj.isAfterLast() == false) {
				// getInt on the text responseId makes SQLite convert it; text that is not numeric
				// gives 0.
				selectedResponseId = cursorObj
						.getInt(cursorObj
								.getColumnIndex("responseId"));
				cursorObj.moveToNext();
			}
		} else {
			Log.e(TAG, "Cursor is null or empty");
		}
		if (cursorObj != null)
			cursorObj.close();
		return selectedResponseId;
	}

	public ArrayList<STRUCT_Event_Tbl> fetchAllEvents() {

		ArrayList<STRUCT_Event_Tbl> events = new ArrayList<STRUCT_Event_Tbl>();

		// Every row with no filter; mul_id is not read here either.
		Cursor cursorObj = database.query(true,
				"event_tbl", null, null, null, null,
				null, null, null);

		if (cursorObj != null) {
			cursorObj.moveToFirst();
			while (cursorObj.isAfterLast() == false) {

				STRUCT_Event_Tbl event = new STRUCT_Event_Tbl();
				event.ID = cursorObj.getInt(cursorObj
						.getColumnIndex("_id"));
				event.Name = cursorObj
						.getString(cursorObj
								.getColumnIndex("name"));
				event.startTime = Long.valueOf(cursorObj
						.getString(cursorObj
								.getColumnIndex("startTime")));
				event.endTime = Long.valueOf(cursorObj
						.getString(cursorObj
								.getColumnIndex("endTime")));
				event.MessageId = Integer
						.valueOf(cursorObj
								.getString(cursorObj
										.getColumnIndex("responseId")));
				event.fulldayEvent = Integer
						.valueOf(cursorObj
								.getString(cursorObj
										.getColumnIndex("fulldayEvent")));

				events.add(event);
				cursorObj.moveToNext();
			}
			cursorObj.close();
		}

		else {
			Log.e(TAG, "Cursor is null.");
		}

		return events;

	}

}
