/*
 * Looks up Android build and version fields for a JavaScript caller. Array "a" holds the requested
 * field names. Each name is trimmed and upper-cased, then matched against the constants below, and
 * the matching android.os.Build value is stored in "d" under the name exactly as the caller sent
 * it. Names that match nothing are left out, and an entry that throws is skipped without stopping
 * the rest. The filled "d" goes back inside an OK reply.
 */
package net.youmi.android.libs.webjs.js.handler.system;

import android.os.Build;

import net.youmi.android.libs.common.basic.Basic_JSONUtil;
import net.youmi.android.libs.webjs.js.base.handler.Interface_Browser_Handler;
import net.youmi.android.libs.webjs.js.base.handler.Interface_SDK_Handler;
import net.youmi.android.libs.webjs.js.base.handler.JsHandler_abstract_Params_NoPsw_Handler;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsHandler_2_1_System_SystemProperties extends JsHandler_abstract_Params_NoPsw_Handler {

	/**
	 * These are the field names accepted from the caller, compared after trimming and
	 * upper-casing. The VERSION_ entries map to fields of Build.VERSION rather than Build itself.
	 */
	private static final String KEY_BOARD = "BOARD";
	private static final String KEY_DEVICE = "DEVICE";
	private static final String KEY_BRAND = "BRAND";
	private static final String KEY_MANUFACTURER = "MANUFACTURER";
	private static final String KEY_PRODUCT = "PRODUCT";
	private static final String KEY_MODEL = "MODEL";
	private static final String KEY_CPU_ABI = "CPU_ABI";
	private static final String KEY_DISPLAY = "DISPLAY";
	private static final String KEY_FINGERPRINT = "FINGERPRINT";
	private static final String KEY_HOST = "HOST";
	private static final String KEY_ID = "ID";
	private static final String KEY_TAGS = "TAGS";
	private static final String KEY_TYPE = "TYPE";
	private static final String KEY_USER = "USER";
	private static final String KEY_VERSION_CODENAME = "VERSION_CODENAME";
	private static final String KEY_VERSION_INCREMENTAL = "VERSION_INCREMENTAL";
	private static final String KEY_VERSION_RELEASE = "VERSION_RELEASE";
	private static final String KEY_VERSION_SDK_INT = "VERSION_SDK_INT";

	@Override
	protected JSONObject toHandler(Interface_SDK_Handler sdkHandler, Interface_Browser_Handler browserHandler, JSONObject jo) {
		try {

			JSONObject rt_d = new JSONObject();
			JSONArray ja = Basic_JSONUtil.getJsonArray(jo, "a", null);
			if (ja != null) {
				for (int i = 0; i < ja.length(); i++) {
					try {
						String k = ja.getString(i);
						// For example, " model " becomes "MODEL" for matching, but the reply key
						// stays " model ", so the caller finds the value under the name it sent.
						// "model" and "Model" both match and each gets its own key, while an exact
						// repeat just overwrites the same key.
						String key = k.trim().toUpperCase();

						if (KEY_BOARD.equals(key)) {
							rt_d.put(k, Build.BOARD);
						} else if (KEY_BRAND.equals(key)) {
							rt_d.put(k, Build.BRAND);
						} else if (KEY_DEVICE.equals(key)) {
							rt_d.put(k, Build.DEVICE);
						} else if (KEY_MANUFACTURER.equals(key)) {
							rt_d.put(k, Build.MANUFACTURER);
						} else if (KEY_MODEL.equals(key)) {
							rt_d.put(k, Build.MODEL);
						} else if (KEY_PRODUCT.equals(key)) {
							rt_d.put(k, Build.PRODUCT);
						} else if (KEY_CPU_ABI.equals(key)) {
							rt_d.put(k, Build.CPU_ABI);
						} else if (KEY_DISPLAY.equals(key)) {
							rt_d.put(k, Build.DISPLAY);
						} else if (KEY_FINGERPRINT.equals(key)) {
							rt_d.put(k, Build.FINGERPRINT);
						} else if (KEY_HOST.equals(key)) {
							rt_d.put(k, Build.HOST);
						} else if (KEY_ID.equals(key)) {
							rt_d.put(k, Build.ID);
						} else if (KEY_TAGS.equals(key)) {
							rt_d.put(k, Build.TAGS);
						} else if (KEY_TYPE.equals(key)) {
							rt_d.put(k, Build.TYPE);
						} else if (KEY_USER.equals(key)) {
							rt_d.put(k, Build.USER);
						} else if (KEY_VERSION_CODENAME.equals(key)) {
							rt_d.put(k, Build.VERSION.CODENAME);
						} else if (KEY_VERSION_INCREMENTAL.equals(key)) {
							rt_d.put(k, Build.VERSION.INCREMENTAL);
						} else if (KEY_VERSION_RELEASE.equals(key)) {
							rt_d.put(k, Build.VERSION.RELEASE);
						} else if (KEY_VERSION_SDK_INT.equals(key)) {
							// SDK_INT is stored as a JSON number, while every other match here is
							// stored as a string.
							rt_d.put(k, Build.VERSION.SDK_INT);
						}

					} catch (Throwable e) {
					}
				}
			}

			// Unknown names add no key, so an empty or all-unknown list still returns OK with an
			// empty "d". Null comes back only if building the reply itself throws.
			JSONObject rt_jo = toSimpleCodeJson(OK);
			rt_jo.put("d", rt_d);
			return rt_jo;

		} catch (Throwable e) {
		}
		return null;
	}
}
