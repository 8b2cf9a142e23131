package net.youmi.android;

/**
 * The settings given to AdManager.init and the server's request interval. Intervals are kept in
 * milliseconds.
 */
final class AdConfig {

	private static String appId = "";

	private static String appSec = "";

	private static String appVersion = "";

	/**
	 * The host's refresh interval, 30 s until init sets it.
	 */
	private static long refreshInterval = 30000L;

	/**
	 * The server's least gap between two loads (rqivsec), none until a reply sets it.
	 */
	private static long requestInterval = 0L;

	static void setAppId(String appId) {
		AdConfig.appId = appId;
	}

	static String getAppId() {
		return appId;
	}

	static void setAppSec(String appSec) {
		AdConfig.appSec = appSec;
	}

	static String getAppSec() {
		return appSec;
	}

	static void setAppVersion(String appVersion) {
		AdConfig.appVersion = appVersion;
	}

	static String getAppVersion() {
		return appVersion;
	}

	/**
	 * @param seconds
	 *            as given to init
	 */
	static void setRefreshInterval(int seconds) {
		refreshInterval = seconds * 1000L;
	}

	static long getRefreshInterval() {
		return refreshInterval;
	}

	/**
	 * @param seconds
	 *            the reply's rqivsec
	 */
	static void setRequestInterval(int seconds) {
		requestInterval = seconds * 1000L;
	}

	/**
	 * Within this time of the last load the cached ad is reshown.
	 */
	static long getMinLoadInterval() {
		return requestInterval;
	}

	/**
	 * Past this time since the last load a new ad is fetched.
	 */
	static long getReloadInterval() {
		return refreshInterval;
	}
}
