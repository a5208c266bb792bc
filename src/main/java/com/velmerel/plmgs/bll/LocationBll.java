/*
 * Stores and loads location rows in the locations table by building raw SQL strings and running
 * them through DBHelper. insert writes one LocationBean, both getLocation methods map result rows
 * back into beans by column position, and delete empties any named table. Each call opens its own
 * DBHelper from the stored context, and failures are caught and logged rather than passed to the
 * caller.
 */
package com.velmerel.plmgs.bll;

import android.content.Context;
import android.database.Cursor;

import com.velmerel.plmgs.bean.LocationBean;
import com.velmerel.plmgs.util.DBHelper;
import com.velmerel.plmgs.util.Log;

import java.util.ArrayList;

public class LocationBll {

	/**
	 * Passed to each DBHelper that the methods create.
	 */
	public Context context;

	public LocationBll(Context context) {
		this.context = context;

	}

	/**
	 * Function to insert record into location table
	 */
	public void insert(LocationBean locBean) {

		// Any failure is logged twice and swallowed, so callers cannot tell whether the row was
		// written.
		try {

			// getLocation reads these columns back by positions 0 to 4, which assumes the table
			// defines them in this order. A null field stays null through escape and is written as
			// the text null inside quotes.
			String sql = "INSERT INTO locations(userId,lat,long,location_type,day_time)  VALUES " + "('"
					+ escape(locBean.userId) + "'," + "'" + escape(locBean.lat) + "'," + "'"
					+ escape(locBean.longi) + "'," + "'" + locBean.locationType + "'," + "'"
					+ escape(locBean.dayTime) + "')";

			Log.print(getClass() + ": ", sql);

			DBHelper dbhelper = new DBHelper(context);

			dbhelper.execute(sql);

		} catch (Exception e) {

			Log.error(getClass() + " :: " + "insert()", e);
			Log.print(getClass() + " :: " + "insert()", " " + e);

		}
	}

	/**
	 * Doubles single quotes so a value cannot break out of its SQL string literal
	 */
	private static String escape(String value) {
		// For example, it's becomes it''s, which SQLite stores as it's.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Function to retrive the locations of the given type from table
	 */
	public ArrayList<LocationBean> getLocation(int type) {
		Cursor cursor = null;
		// Stays null if the DBHelper constructor throws, so callers can get null instead of an
		// empty list.
		ArrayList<LocationBean> locArray = null;
		try {
			String sql = "select * from locations where location_type = " + type;
			DBHelper dbhelper = new DBHelper(context);
			locArray = new ArrayList<LocationBean>();

			cursor = dbhelper.query(sql);

			// When no row matches, the empty list is returned, not null.
			if (cursor != null && cursor.getCount() > 0) {

				while (cursor.moveToNext()) {

					LocationBean locBean = new LocationBean();

					// Columns are read by position, so this mapping breaks if the table's column
					// order changes.
					locBean.userId = cursor.getString(0);

					locBean.lat = cursor.getString(1);

					locBean.longi = cursor.getString(2);

					locBean.locationType = cursor.getInt(3);

					locBean.dayTime = cursor.getString(4);

					locArray.add(locBean);
				}
			}
			// The helper's database stays open until every row is read.
			dbhelper.close();
		} catch (Exception e) {
			Log.error(getClass() + " :: " + "getLocation() ", e);
			Log.print(getClass() + " :: " + "getLocation()", " " + e);
			e.printStackTrace();

		} finally {
			// Runs even when reading fails part way, and any rows already added are still
			// returned.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return locArray;

	}

	/**
	 * Function to retrive all locations from table
	 */
	public ArrayList<LocationBean> getLocation() {
		// Uses the same mapping as getLocation(int) without the location_type filter, so it
		// returns every stored row.
		Cursor cursor = null;
		ArrayList<LocationBean> locArray = null;
		try {
			String sql = "select * from locations";
			DBHelper dbhelper = new DBHelper(context);
			locArray = new ArrayList<LocationBean>();

			cursor = dbhelper.query(sql);

			if (cursor != null && cursor.getCount() > 0) {

				while (cursor.moveToNext()) {

					LocationBean locBean = new LocationBean();

					locBean.userId = cursor.getString(0);

					locBean.lat = cursor.getString(1);

					locBean.longi = cursor.getString(2);

					locBean.locationType = cursor.getInt(3);

					locBean.dayTime = cursor.getString(4);

					locArray.add(locBean);
				}
			}
			dbhelper.close();
		} catch (Exception e) {
			Log.error(getClass() + " :: " + "getLocation() ", e);
			Log.print(getClass() + " :: " + "getLocation()", " " + e);
			e.printStackTrace();

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return locArray;

	}

	/**
	 * Delete table records by passing table name
	 */
	public void delete(String tableName) {
		DBHelper dbhelper;
		try {

			dbhelper = new DBHelper(context);
			// The name is concatenated as is, so it must be a plain table name, and failures are
			// only logged.
			String sql = "delete from " + tableName;
			dbhelper.execute(sql);

		} catch (Exception e) {
			e.printStackTrace();
			Log.error(getClass() + " ::" + "delete(TABLE NAME) ", e);

		}
	}

}
