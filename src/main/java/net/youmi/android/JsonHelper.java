package net.youmi.android;

import org.json.JSONObject;

/**
 * Field readers for the server's JSON replies.
 */
final class JsonHelper {

	/**
	 * Returns def when the key is absent, JSON null or not a number.
	 */
	static int getInt(JSONObject json, String key, int def) {
		return json.optInt(key, def);
	}

	/**
	 * Never null: an absent key or JSON null reads as "".
	 */
	static String getString(JSONObject json, String key) {
		if (json.isNull(key)) {
			return "";
		}
		return json.optString(key, "");
	}

	/**
	 * Returns null when the key is absent or JSON null.
	 */
	static String optString(JSONObject json, String key) {
		if (json.isNull(key)) {
			return null;
		}
		return json.optString(key, null);
	}
}
