/*
 * Each accessor catches every exception, so a null JSONObject or JSONArray argument also yields
 * the default instead of throwing.
 */
package net.youmi.android.appoffers;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON helpers: null when the text does not parse, the default when a value is missing or of
 * another type.
 */
class JsonUtils {

	static JSONObject parseJson(String json) {
		try {
			// A null string fails here too and gives null.
			return new JSONObject(json);
		} catch (Throwable e) {
			return null;
		}
	}

	static int getInt(JSONObject json, String name, int defaultValue) {
		try {
			if (json.has(name)) {
				// Numeric strings are coerced, so "5" reads as 5, while "abc" falls back to the
				// default.
				return json.getInt(name);
			}
		} catch (Throwable e) {
		}
		return defaultValue;
	}

	static String getString(JSONObject json, String name, String defaultValue) {
		try {
			// The isNull check keeps a JSON null from coming back as the text "null"; numbers are
			// coerced, so 5 returns "5".
			if (json.has(name) && !json.isNull(name)) {
				return json.getString(name);
			}
		} catch (Throwable e) {
		}
		return defaultValue;
	}

	static JSONObject getJsonObject(JSONObject json, String name, JSONObject defaultValue) {
		try {
			if (json.has(name)) {
				// There is no isNull check, so a JSON null fails getJSONObject and gives the
				// default.
				return json.getJSONObject(name);
			}
		} catch (Throwable e) {
		}
		return defaultValue;
	}

	static JSONArray getJsonArray(JSONObject json, String name, JSONArray defaultValue) {
		try {
			if (json.has(name)) {
				return json.getJSONArray(name);
			}
		} catch (Throwable e) {
		}
		return defaultValue;
	}

	static String getArrayString(JSONArray array, int index, String defaultValue) {
		try {
			// An index past the end counts as null, so it also gives the default.
			if (!array.isNull(index)) {
				return array.getString(index);
			}
		} catch (Throwable e) {
		}
		return defaultValue;
	}

	static JSONObject getArrayJsonObject(JSONArray array, int index, JSONObject defaultValue) {
		try {
			// An out-of-range index or an element that is not an object both end in the catch.
			return array.getJSONObject(index);
		} catch (Throwable e) {
		}
		return defaultValue;
	}
}
