package net.youmi.android.onlineconfig;

/**
 * Implemented by the host; called on the main thread.
 */
public interface OnlineConfigCallBack {

	/**
	 * @param value
	 *            null when the server holds no value for the key or the request failed
	 */
	void onGetOnlineConfigFinish(String key, String value);
}
