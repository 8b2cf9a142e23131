/*
 * Thin wrappers around android.util.Log. Every method writes under one fixed tag, writes only when
 * isLoggable allows that level, and swallows any Exception so that logging cannot make a caller
 * fail.
 */
package net.youmi.android;

import android.util.Log;

import java.text.SimpleDateFormat;

final class AdLogger {
	static {
		new SimpleDateFormat("HH:mm:ss");
	}

	static void reserved1() {
	}

	static void reserved2() {
	}

	static void reserved3() {
	}

	static void reserved4() {
	}

	static void logError(String message) {
		try {
			// Output appears only when isLoggable allows it for this tag.
			if (Log.isLoggable("UmAd SDK 2.1.2", Log.ERROR)) {
				Log.e("UmAd SDK 2.1.2", message);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Puts the code in brackets before the message, so code 173 with the message "timeout" logs
	 * "[173]timeout".
	 */
	static void logErrorCode(String message, int code) {
		try {
			if (Log.isLoggable("UmAd SDK 2.1.2", Log.ERROR)) {
				Log.e("UmAd SDK 2.1.2", new StringBuilder("[").append(code)
						.append("]").append(message).toString());
			}
		} catch (Exception e) {
		}
	}

	static void logInfo(String message) {
		try {
			if (Log.isLoggable("UmAd SDK 2.1.2", Log.INFO)) {
				Log.i("UmAd SDK 2.1.2", message);
			}
		} catch (Exception e) {
		}
	}

	static void logWarning(String message) {
		try {
			if (Log.isLoggable("UmAd SDK 2.1.2", Log.WARN)) {
				Log.w("UmAd SDK 2.1.2", message);
			}
		} catch (Exception e) {
		}
	}
}
