/*
 * Writes each level to the Android log under one fixed tag; String.valueOf turns a null message
 * into "null" instead of throwing.
 */
package net.youmi.android.appoffers;

import android.util.Log;

/**
 * SDK log output
 */
class Logger {

	private static final String TAG = "Offers";

	static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	static void warn(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
