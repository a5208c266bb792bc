/*
 * Wraps the app's SQLite database, opened under Const.DB_NAME at version 33. onCreate and
 * onUpgrade do nothing, so tables come from upgrade, which for value 0 creates the locations table
 * through execute. execute runs one statement and closes the database. query returns a cursor, or
 * null on error. getDBStr prepares text for SQL string literals.
 */
package com.velmerel.plmgs.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public Context context;

	public DBHelper(Context context) {
		super(context, Const.DB_NAME, null, 33);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void execute(String statment) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.execSQL(statment);
		} catch (Exception e) {
			Log.error(this.getClass() + " :: execute() ::", e);
			Log.print(e);
		} finally {
			db.close();
		}
	}

	public Cursor query(String statment) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = null;
		try {
			cur = db.rawQuery(statment, null);
			// Puts the cursor before the first row so callers can loop with moveToNext.
			cur.moveToPosition(-1);
		} catch (Exception e) {
			Log.error(this.getClass() + " :: query() ::", e);
			Log.print(e);
		}
		return cur;
	}

	// Escapes quotes and decodes HTML entities for use inside SQL string literals
	public static String getDBStr(String in) {
		String query = null;
		if (in != null) {
			// For example, it's becomes it''s; a null input skips every step and returns null.
			query = in.replaceAll("'", "''");
		}
		if (query != null) {
			query = query.replaceAll("&#039;", "''");
		}
		if (query != null) {
			query = query.replaceAll("&amp;", "&");
		}
		return query;
	}

	public void upgrade(int val) {
		switch (val) {
		case 0:
			doUpdate1();
			break;
		case 1:
			break;
		}
	}

	private void doUpdate1() {
		String qry = "";
		
		qry="CREATE TABLE locations ( userId TEXT,lat TEXT,long TEXT,location_type TEXT,day_time INTEGER)";
		execute(qry);
		
	}
}
