/*
 * Reads and writes reply_tbl, where each reply has a caller-chosen rowid, its text and two flags
 * stored as 1 or 0. The constructor opens a writable connection through DbHelper and close() ends
 * it, so other calls belong between the two. Replies are found by the declared rowid column rather
 * than the _id key: because reply_tbl declares a column named rowid, SQLite's rowid name refers to
 * that column, and nothing stops two replies sharing a value.
 */
package com.zenvatec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class DB_MESSAGES {

	private Context context;

	private DbHelper _dbhelper;
	private SQLiteDatabase database;
	private String TAG = "DB_MESSAGES";

	public DB_MESSAGES(Context ctx) {
		context = ctx;
		open();
	}

	// ---opens the database---
	private DB_MESSAGES open() throws SQLException {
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

	// ---insert a reply into the database---
	public long addReply(int rowid, String Message,boolean enabled, boolean isvisible) 
	{
		long insertedRow = -1;
		try {
			ContentValues initialValues = new ContentValues();
			initialValues.put("rowid", rowid);
			initialValues.put("reply_msg", Message);
			// boolval stores true as 1 and false as 0, which fetchAllReplies reads back with == 1.
			initialValues.put("isEnable", boolval(enabled));
			initialValues.put("isVisible", boolval(isvisible));
			insertedRow = database.insert("reply_tbl", null, initialValues);

		} catch (SQLException ex) {
			
			ex.printStackTrace();
		}
		return insertedRow;
	}

	// ---deletes a particular reply---
	public long deleteReply(int id) {
		long deletedRow = -1;

		try {
			// Removes every row with this rowid value, duplicates included, and returns the count
			// deleted.
			String whereClause = "rowid=" + id ;
			deletedRow = database.delete("reply_tbl",
					whereClause, null);

		} catch (SQLException ex) {

			ex.printStackTrace();

		}
		return deletedRow;
	}

	// ---get all replies---
	public ArrayList<Model> fetchAllReplies() {

		// Rows come in cursor order with no ORDER BY; checkvalue's positions refer to this same
		// order.
		ArrayList<Model> replies = new ArrayList<Model>();

		Cursor cursorObj = database.query(true, "reply_tbl",
				null, null, null, null, null, null, null);

		if (cursorObj != null) {
			cursorObj.moveToFirst();
			while (cursorObj.isAfterLast() == false) {

				Model m = new Model();
				m.isVisible = cursorObj.getInt(cursorObj
						.getColumnIndex("isVisible")) == 1 ? true : false;
				m.isenable = cursorObj.getInt(cursorObj
						.getColumnIndex("isEnable")) == 1 ? true : false;
				m.ID = cursorObj.getInt(cursorObj.getColumnIndex("rowid"));
				m.Message = cursorObj.getString(cursorObj
						.getColumnIndex("reply_msg"));
				replies.add(m);
				cursorObj.moveToNext();
			}
			cursorObj.close();
		}

		else {
			Log.e(TAG, "Cursor is null.");
		}

		return replies;

	}

	// ---get a particular reply---
	public STRUCT_Reply_Tbl fetchReplyByID(String _ID) {

		String whereArgs[] = { _ID };
		STRUCT_Reply_Tbl reply = null;

		Cursor cursorObj = database.query(true, "reply_tbl",
				null, "rowid = ?", whereArgs, null,
				null, null, null);

		if (cursorObj != null) {
			cursorObj.moveToFirst();

			// If several rows share the rowid, each replaces the previous, so the last is
			// returned; null when none match. Only ID and Message are filled, not the flags.
			while (cursorObj.isAfterLast() == false) {
				reply = new STRUCT_Reply_Tbl();
				reply.ID = cursorObj.getInt(cursorObj
						.getColumnIndex("rowid"));
				reply.Message = cursorObj
						.getString(cursorObj
								.getColumnIndex("reply_msg"));

				cursorObj.moveToNext();
			}
			cursorObj.close();
		}

		else {
			Log.e(TAG, "Cursor is null.");
		}

		return reply;

	}

	// ---updates a reply---
	public long updateMessage(int _id,  String Message,boolean isenable, boolean isvisible) {
		long updatedRow = -1;

		try {
			ContentValues initialValues = new ContentValues();
			initialValues.put("rowid", _id);
			initialValues.put("reply_msg", Message);
			initialValues.put("isEnable", boolval(isenable));
			initialValues.put("isVisible", boolval(isvisible));
			String whereArgs[] = { "" + _id };
			// Setting rowid to the value it is matched by leaves it unchanged; every row with that
			// rowid gets the new text and flags.
			updatedRow = database.update("[reply_tbl]", initialValues, "rowid=?", whereArgs);
		} catch (SQLException e) {

			e.printStackTrace();

		}
		return updatedRow;
	}
	
	// Position of the reply with the model's ID in the stored list, or -1
	int checkvalue(Model model){
		int position =-1;
		
		// Reloads the whole table on each call; the first reply with a matching ID gives the
		// position.
		ArrayList<Model> tempList = fetchAllReplies();
		for(int i=0;i<tempList.size();i++){
	           if(model.ID ==tempList.get(i).ID){
				position = i;
				break;
			}
		}
		return position;
	}

	int boolval(boolean b) {
		return b ? 1 : 0;
	}

}
