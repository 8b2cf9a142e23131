/*
 * Reads the Android ID, the Wi-Fi MAC address and three Build fields; the two lookups are trimmed
 * and fall back to an empty string on null or on any throwable.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Device facts behind DeviceIdentity; "" when a value is not available
 */
class DeviceInfo {

	static String getPlatformId(Context context) {
		try {
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			return id == null ? "" : id.trim();
		} catch (Throwable e) {
			return "";
		}
	}

	static String getMacAddress(Context context) {
		try {
			// Goes through the application context for the Wi-Fi service; missing connection info
			// also gives an empty string.
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm.getConnectionInfo();
			String mac = info == null ? null : info.getMacAddress();
			return mac == null ? "" : mac.trim();
		} catch (Throwable e) {
			return "";
		}
	}

	/**
	 * The Build getters return the platform fields directly, with no catch and no empty-string
	 * fallback.
	 */
	static String getModelInfo() {
		return Build.MODEL;
	}

	static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	static String getHardwareInfo() {
		return Build.HARDWARE;
	}
}
