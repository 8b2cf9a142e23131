/*
 * Holds process-wide static settings for the offers code: the enabled flag set from the offer-list
 * header, the app key, the user id and a cached version code. While the key or user id is empty or
 * null, each read loads it again through PermissionChecker, so the getters keep retrying until
 * they get a non-empty value.
 */
package net.youmi.android.appoffers;

import android.content.Context;

class OffersSettings {

	private static boolean enabled = false;

	private static String appKey = "";
	private static String rawAppKey = "";
	private static String userId = "";
	private static int versionCode = -1;

	private static long timeout = 10000 * 3;
	private static int maxTimes = 30;
	private static int timeLimit = 0;

	private static boolean isOfferListShowStatus = true;
	private static boolean isOfferListShowAlert = true;


	static void setEnabled(boolean val) {
		enabled = val;
	}
	
	static boolean getEnabled() {
		return enabled;
	}

	/**
	 * The trimmed key is kept as is in rawAppKey. appKey keeps the first character and passes the
	 * rest through ByteEncoder.encode, so "abc" is stored as "a" plus the encoding of "bc". Null
	 * or blank keys are ignored.
	 */
	static void setAppKey(Context context, String key) {
		try {
			if (key != null) {
				key = key.trim();
				if (key.length() > 0) {
					OffersSettings.rawAppKey = key;
					String first = key.substring(0, 1);
					String rest = key.substring(1);
					rest = ByteEncoder.encode(rest);
					key = first + rest;
					OffersSettings.appKey = key;
					PermissionChecker.isValidAppId(context, appKey);
				}
			}
		}
		catch (Exception e) {
			
		}
	}
	
	static String getAppKey(Context context) {
		try {
			if (appKey == null) {
				appKey = PermissionChecker.loadAppId(context);
			}
			else if (appKey.length() == 0) {
				appKey = PermissionChecker.loadAppId(context);
			}
		}
		catch (Exception e) {
			
		}
		return appKey;
	}
	
	static String getRawAppKey() {
		return rawAppKey;
	}
	
	static void setUserId(Context context, String secret) {
		try {
			if (secret != null) {
				secret = secret.trim();
				if (secret.length() > 0) {
					OffersSettings.userId = secret;
					PermissionChecker.isValidAppSecret(context, userId);
				}
			}
		}
		catch (Exception e) {
			
		}
	}
	
	/**
	 * True only when both getters return non-empty values; calling them may trigger their lazy
	 * loads.
	 */
	static boolean isConfigured(Context context) {
		try {
			String key = getAppKey(context);
			String secret = getUserId(context);
			if (key == null || key.length() <= 0 || secret == null
					|| secret.length() <= 0)
				return false;
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}
	
	static String getUserId(Context context) {
		try {
			if (userId == null) {
				userId = PermissionChecker.loadAppSecret(context);
			}
			else if (userId.length() == 0) {
				userId = PermissionChecker.loadAppSecret(context);
			}
		}
		catch (Exception e) {
			
		}
		return userId;
	}
	
	static int getVersionCode(Context context) {
		if (OffersSettings.versionCode < 0) {
			try {
				// Cached once as versionCode times 100, e.g. 7 becomes 700. If the lookup fails
				// the value stays -1 and the next call retries.
				OffersSettings.versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode * 100;
			}
			catch (Exception e) {
				
			}
		}
		return OffersSettings.versionCode;
	}
}
