/*
 * Creates and opens the SQLite file "_AMR_" that DB_Events, DB_MESSAGES and DB_MulEvents each
 * reach through their own DbHelper. onCreate builds the three tables when the file is first
 * created; at version 1 onUpgrade does nothing.
 */
package com.zenvatec;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper
{
	private static final String database_name = "_AMR_";
	private static final int database_version=1;
	static final String tableCases = "reply_tbl";
	static final String column_reply_msg = "reply_msg";
	String TAG;
	
	//Table Creation Queries
	final String  create_tblCases = "create table reply_tbl" +
			                         "(_id integer primary key autoincrement," +
			                         "rowid integer, " +
			                         "reply_msg text," +
			                         "isEnable integer," +
			                         "isVisible integer)";
	/**
	 * Times and responseId are text columns, so numbers written to them are kept as text and
	 * compared as text.
	 */
	final String  create_tblEvent = "create table event_tbl" +
			                         "(_id integer primary key autoincrement, " +
			                         " name text," +
			                         "startTime text," +
			                         "endTime text," +
			                         "responseId text, " +
			                         "fulldayEvent integer," +
			                         "mul_Id int references mulevent_tbl(_id) on delete cascade )";
	  final String  create_tblMulEvent = "create table mulevent_tbl" +
			                         "(_id integer primary key autoincrement, " +
			              	 " name text )";
	//Constructor
	public DbHelper(Context context)
	{
		super(context, database_name, null, database_version);
		TAG = "DbHelper";
	}
	//Creates Tables

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Statements run in order and a SQLException is dropped, so a failure leaves that table
		// and any after it uncreated while the file still counts as created.
		try
		{
			 db.execSQL(create_tblCases);
			 db.execSQL(create_tblEvent);
			 db.execSQL(create_tblMulEvent);
		}
		catch(SQLException e)
		{
			
		}
	}


	/**
	 * Empty body: raising database_version would open existing files without changing their
	 * tables.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
	}
}
