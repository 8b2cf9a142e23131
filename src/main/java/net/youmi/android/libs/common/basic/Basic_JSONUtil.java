package net.youmi.android.libs.common.basic;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON accessors that never throw. Each getter returns the given default when the object is null,
 * the key or index is absent, the value is JSON null, or the value cannot be read as the asked
 * type. Numeric strings are read as numbers, and any value is read as text by getString.
 */
public class Basic_JSONUtil {

	/**
	 * Returns null for null or unparsable text.
	 */
	public static JSONObject toJsonObject(String json) {
		try {
			if (json == null) {
				return null;
			}
			return new JSONObject(json);
		} catch (Throwable e) {

		}
		return null;
	}

	public static int getInt(JSONObject jo, String key, int defaultValue) {
		try {
			if (isAbsent(jo, key)) {
				return defaultValue;
			}
			return jo.getInt(key);
		} catch (Throwable e) {

		}
		return defaultValue;
	}

	public static long getLong(JSONObject jo, String key, long defaultValue) {
		try {
			if (isAbsent(jo, key)) {
				return defaultValue;
			}
			return jo.getLong(key);
		} catch (Throwable e) {

		}
		return defaultValue;
	}

	public static boolean getBoolean(JSONObject jo, String key, boolean defaultValue) {
		try {
			if (isAbsent(jo, key)) {
				return defaultValue;
			}
			return jo.getBoolean(key);
		} catch (Throwable e) {

		}
		return defaultValue;
	}

	/**
	 * JSON null counts as absent, so a required parameter sent as null is still seen as missing
	 * (org.json's optString would give the text "null").
	 */
	public static String getString(JSONObject jo, String key, String defaultValue) {
		try {
			if (isAbsent(jo, key)) {
				return defaultValue;
			}
			return jo.getString(key);
		} catch (Throwable e) {

		}
		return defaultValue;
	}

	public static String getString(JSONArray ja, int index, String defaultValue) {
		try {
			if (ja == null || ja.isNull(index)) {
				return defaultValue;
			}
			return ja.getString(index);
		} catch (Throwable e) {

		}
		return defaultValue;
	}

	public static JSONObject getJsonObject(JSONObject jo, String key, JSONObject defaultValue) {
		try {
			if (isAbsent(jo, key)) {
				return defaultValue;
			}
			return jo.getJSONObject(key);
		} catch (Throwable e) {

		}
		return defaultValue;
	}

	public static JSONObject getJsonObject(JSONArray ja, int index, JSONObject defaultValue) {
		try {
			if (ja == null || ja.isNull(index)) {
				return defaultValue;
			}
			return ja.getJSONObject(index);
		} catch (Throwable e) {

		}
		return defaultValue;
	}

	public static JSONArray getJsonArray(JSONObject jo, String key, JSONArray defaultValue) {
		try {
			if (isAbsent(jo, key)) {
				return defaultValue;
			}
			return jo.getJSONArray(key);
		} catch (Throwable e) {

		}
		return defaultValue;
	}

	/**
	 * Returns false instead of throwing when the put fails.
	 */
	public static boolean put(JSONObject jo, String key, Object value) {
		try {
			jo.put(key, value);
			return true;
		} catch (Throwable e) {

		}
		return false;
	}

	private static boolean isAbsent(JSONObject jo, String key) {
		return jo == null || key == null || jo.isNull(key);
	}
}
