/*
 * Adds, deletes and looks up rows of mulevent_tbl, which holds only a name and gives each group of
 * events the _id that event_tbl rows carry in mul_Id. An instance opens its own writable
 * connection through DbHelper when built and keeps it until close().
 */
package com.zenvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

    public class DB_MulEvents {

	    private Context context;

	    private DbHelper _dbhelper;
	    private SQLiteDatabase database;
	    private String TAG = "DB_MulEvents";

	    public DB_MulEvents(Context ctx) {
		    context = ctx;
		    open();
	    }

	    // ---opens the database---
	    private DB_MulEvents open() throws SQLException {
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
		    _dbhelper.close();
	    }

	    // ---insert a multi-event group into the database---
	    public long addEvent(String Name) {
		    // Returns the new _id, the value to store as mul_Id when adding the group's events, or
		    // -1 when the insert fails.
		    long insertedRow = -1;

		    try {
			    ContentValues initialValues = new ContentValues();
			    initialValues.put("name", Name);
			    insertedRow = database
					    .insert("mulevent_tbl",
							    null, initialValues);

		    } catch (SQLException ex) {
			    ex.printStackTrace();
		    }
		    return insertedRow;
	    }

	    // ---deletes a particular multi-event group---
	    public long deleteEvent(String ID) {
		    long deletedRow = -1;

		    try {
			    String whereArgs[] = { ID };
			    String whereClause = "_id=?";
			    deletedRow = database.delete(
					    "mulevent_tbl", whereClause,
					    whereArgs);

		    } catch (SQLException ex) {

			    ex.printStackTrace();

		    }
		    return deletedRow;
	    }

	    // Id of the last row in the multi-event table, or -1 when it has none
	    public int fetchId() {
		    ArrayList<String> temp = new ArrayList<String>();
		    String selectQuery = "SELECT * FROM "
				    + "mulevent_tbl";
		    // Reads every _id as text and returns the last the cursor yields, parsed as int; with
		    // no ORDER BY that follows SQLite's scan order. The cursor is closed before the empty
		    // check, so both paths release it.
		    Cursor mCursor = database.rawQuery(selectQuery, null);

		    if (mCursor != null) {
			    mCursor.moveToFirst();

			    while (mCursor.isAfterLast() == false) {

				    String id = mCursor.getString(mCursor.getColumnIndex("_id"));

				    temp.add(id);
				    mCursor.moveToNext();
			    }

		    }
		    mCursor.close();
		    if (temp.isEmpty())
			    return -1;
		    Log.e("", "fetch ID :: "
				    + Integer.parseInt(temp.get(temp.size() - 1)));
		    return Integer.parseInt(temp.get(temp.size() - 1));
	    }

    }
