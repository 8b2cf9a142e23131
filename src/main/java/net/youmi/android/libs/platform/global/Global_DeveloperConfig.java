package net.youmi.android.libs.platform.global;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The host app's version, and the developer's app id and channel id, which the host declares as
 * meta-data of its application in the manifest:
 * 
 * <pre>
 * &lt;meta-data android:name="APP_ID" android:value="..." /&gt;
 * &lt;meta-data android:name="CHANNEL_ID" android:value="0" /&gt;
 * </pre>
 */
public class Global_DeveloperConfig {

	private static final String META_DATA_APP_ID = "APP_ID";

	private static final String META_DATA_CHANNEL_ID = "CHANNEL_ID";

	/**
	 * 0 when it cannot be read.
	 */
	public static int getAppVersionCode(Context context) {
		try {
			return getHostPackageInfo(context).versionCode;
		} catch (Throwable e) {

		}
		return 0;
	}

	/**
	 * Null when it cannot be read.
	 */
	public static String getAppVersionName(Context context) {
		try {
			return getHostPackageInfo(context).versionName;
		} catch (Throwable e) {

		}
		return null;
	}

	/**
	 * Null when the host declares no app id.
	 */
	public static String getAppID(Context context) {
		try {
			Object value = getMetaData(context).get(META_DATA_APP_ID);
			if (value != null) {
				return value.toString();
			}
		} catch (Throwable e) {

		}
		return null;
	}

	/**
	 * 0 when the host declares no channel id or one that is not a number.
	 */
	public static int getChannelID(Context context) {
		try {
			Object value = getMetaData(context).get(META_DATA_CHANNEL_ID);
			if (value != null) {
				return Integer.parseInt(value.toString().trim());
			}
		} catch (Throwable e) {

		}
		return 0;
	}

	private static PackageInfo getHostPackageInfo(Context context) throws Exception {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	}

	private static Bundle getMetaData(Context context) throws Exception {
		ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		return ai.metaData;
	}
}
