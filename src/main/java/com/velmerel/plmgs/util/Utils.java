/*
 * Shared helpers for the screens and start-up: a custom toast built from the cust_toast layout,
 * the app font cached after its first load, and a database upgrade sequence that runs once per
 * install, with its progress kept through Pref.
 */
package com.velmerel.plmgs.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velmerel.plmgs.R;

public class Utils {

	/** Preference key of the number of DBHelper.upgrade steps already applied. */
	private static final String PREF_DB_LEVEL = "PREF_DB_LEVEL";

	/** DBHelper.upgrade has steps 0 and 1. */
	private static final int DB_LEVEL = 2;

	/**
	 * Loaded from assets on the first getFont call and reused afterwards; each call derives a
	 * styled Typeface from it.
	 */
	private static Typeface akshar;

	/**
	 * Shows the cust_toast layout; a duration over 2 seconds shows it long.
	 */
	public static void showTost(Context context, String title, String message, int icon,
			int duration) {
		View view = LayoutInflater.from(context).inflate(R.layout.cust_toast, null);
		((ImageView) view.findViewById(R.id.imgIcone)).setImageResource(icon);
		((TextView) view.findViewById(R.id.txtFeildName)).setText(title);
		((TextView) view.findViewById(R.id.txtMessage)).setText(message);
		Toast toast = new Toast(context);
		toast.setView(view);
		// Any duration of 3 or more gives LENGTH_LONG; 2 and below, including the Toast constants
		// 0 and 1, give a short toast.
		toast.setDuration(duration > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * The app's font, Akshar.ttf from assets, in the Typeface style that the view's numeric tag
	 * gives (0 normal, 1 bold, 2 italic, 3 bold italic).
	 */
	public static Typeface getFont(Context context, int style) {
		if (akshar == null) {
			akshar = Typeface.createFromAsset(context.getAssets(), "Akshar.ttf");
		}
		return Typeface.create(akshar, style);
	}

	/**
	 * Runs each DBHelper.upgrade step not yet applied, once, and keeps the level reached.
	 */
	public static void systemUpgrade(Context context) {
		// The stored level counts the steps already done, and a missing value means 0, so a first
		// run applies steps 0 and 1.
		int level = Integer.parseInt(Pref.getValue(context, PREF_DB_LEVEL, "0"));
		DBHelper dbHelper = new DBHelper(context);
		for (; level < DB_LEVEL; level++) {
			dbHelper.upgrade(level);
			// The level is saved after each step, so if step 1 throws, the next call resumes at
			// step 1 without repeating step 0; at level 2 the loop does nothing.
			Pref.setValue(context, PREF_DB_LEVEL, String.valueOf(level + 1));
		}
	}
}
