/*
 * Every call looks up the private SharedPreferences again, and getValue returns defaultValue when
 * the key has never been stored.
 */
package com.velmerel.plmgs.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Text values kept in the preferences file Const.PREF_FILE.
 */
public class Pref {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(Const.PREF_FILE, Context.MODE_PRIVATE);
	}

	public static String getValue(Context context, String key, String defaultValue) {
		return prefs(context).getString(key, defaultValue);
	}

	public static void setValue(Context context, String key, String value) {
		// commit writes synchronously before returning, so a getValue right after this sees the
		// new value.
		prefs(context).edit().putString(key, value).commit();
	}
}
