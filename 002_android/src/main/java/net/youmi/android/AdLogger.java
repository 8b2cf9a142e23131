package net.youmi.android;

import android.util.Log;

import java.text.SimpleDateFormat;

/**
 * Every method swallows its own exceptions, so logging can never break a caller.
 */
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

	static void logError(String str) {
		try {
			// Level 6 is Log.ERROR; output appears only when isLoggable allows it for this tag.
			if (Log.isLoggable("UmAd SDK 2.1.2", 6)) {
				Log.e("UmAd SDK 2.1.2", str);
			}
		} catch (Exception e) {
		}
	}

	static void logErrorCode(String str, int i) {
		try {
			if (Log.isLoggable("UmAd SDK 2.1.2", 6)) {
				// The code goes in brackets before the message, e.g. code 173 with "x" logs
				// "[173]x".
				Log.e("UmAd SDK 2.1.2", new StringBuilder("[").append(i)
						.append("]").append(str).toString());
			}
		} catch (Exception e) {
		}
	}

	static void logInfo(String str) {
		try {
			// Level 4 is Log.INFO.
			if (Log.isLoggable("UmAd SDK 2.1.2", 4)) {
				Log.i("UmAd SDK 2.1.2", str);
			}
		} catch (Exception e) {
		}
	}

	static void logWarning(String str) {
		try {
			// Level 5 is Log.WARN.
			if (Log.isLoggable("UmAd SDK 2.1.2", 5)) {
				Log.w("UmAd SDK 2.1.2", str);
			}
		} catch (Exception e) {
		}
	}
}
