/*
 * Each method hands a where label with a message or exception to android.util.Log under the tag
 * plmgs: exceptions go at error level with their stack trace, and text goes at info or debug
 * level.
 */
package com.velmerel.plmgs.util;

/**
 * The app's log: writes to the Android log only while Const.LOG is set.
 */
public class Log {

	private static final String TAG = "plmgs";

	public static void error(String where, Exception e) {
		if (Const.LOG) {
			android.util.Log.e(TAG, where, e);
		}
	}

	public static void print(Exception e) {
		if (Const.LOG) {
			android.util.Log.e(TAG, String.valueOf(e), e);
		}
	}

	public static void print(String where, String message) {
		if (Const.LOG) {
			// A null message is appended as the text null, so this never throws on it.
			android.util.Log.i(TAG, where + " " + message);
		}
	}

	// The message may be null (a process logs mesg before any reply was parsed).
	public static void debug(String where, String message) {
		if (Const.LOG) {
			android.util.Log.d(TAG, where + " " + message);
		}
	}
}
