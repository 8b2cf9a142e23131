package net.youmi.android;

import android.content.Context;

/**
 * Test mode and the encoded server addresses (hidden, left blank).
 */
final class AdSettings {

	static String encodedSite = "";

	static String encodedChannel = "";

	static String encodedApp = "";

	private static boolean testMode = false;

	/**
	 * The application context of the latest request, for NetworkChecker, which takes none.
	 */
	static Context context;

	static void setTestMode(boolean testMode) {
		AdSettings.testMode = testMode;
	}

	/**
	 * The flag set by init. Keeps the context for NetworkChecker, which AdManager.requestAd asks
	 * right after this.
	 */
	static boolean isTestMode(Context context) {
		AdSettings.context = context.getApplicationContext();
		return testMode;
	}

	/**
	 * The test flag as "1" or "0", appended to the request log lines.
	 */
	static String getStatus(Context context) {
		return isTestMode(context) ? "1" : "0";
	}

	/**
	 * Whether the device is online, logged with each click.
	 */
	static boolean isActive(Context context) {
		isTestMode(context);
		return NetworkChecker.isConnected();
	}
}
