package net.youmi.android.libs.platform.debug;

import android.util.Log;

/**
 * Logs under one SDK tag. A message is written only when Log.isLoggable allows its level for the
 * tag (by default INFO and above; "setprop log.tag.AdLog DEBUG" turns on debug output).
 */
public class Debug_AdLog {

	private static final String TAG = "AdLog";

	public static void d(String msg) {
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, msg);
		}
	}

	public static void i(String msg) {
		if (Log.isLoggable(TAG, Log.INFO)) {
			Log.i(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (Log.isLoggable(TAG, Log.ERROR)) {
			Log.e(TAG, msg);
		}
	}

	public static void w(String msg) {
		if (Log.isLoggable(TAG, Log.WARN)) {
			Log.w(TAG, msg);
		}
	}
}
