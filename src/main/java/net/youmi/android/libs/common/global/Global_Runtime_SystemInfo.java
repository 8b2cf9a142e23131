package net.youmi.android.libs.common.global;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

public class Global_Runtime_SystemInfo {

	public static int getAndroidSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * The Wi-Fi MAC address, or null when it cannot be read. Since API 23 the platform reports a
	 * constant address to apps.
	 */
	public static String getMac(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wm.getConnectionInfo().getMacAddress();
		} catch (Throwable e) {

		}
		return null;
	}

	/**
	 * Settings.Secure.ANDROID_ID, or null when it cannot be read.
	 */
	public static String getAndroidId(Context context) {
		try {
			return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Throwable e) {

		}
		return null;
	}
}
