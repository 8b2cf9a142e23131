/*
 * Hands device identifiers to a JavaScript caller. Each non-empty single-letter key listed in
 * array "a" is resolved by getValue, through a Global_Runtime_ClientId built from the application
 * context or through Global_Runtime_SystemInfo, and stored in "d" when a value comes back. A
 * missing SDK handler or context yields the exception code instead of OK.
 */
package net.youmi.android.libs.webjs.js.handler.system;

import android.content.Context;

import net.youmi.android.libs.common.basic.Basic_JSONUtil;
import net.youmi.android.libs.common.basic.Basic_StringUtil;
import net.youmi.android.libs.common.global.Global_Runtime_SystemInfo;
import net.youmi.android.libs.platform.global.Global_Runtime_ClientId;
import net.youmi.android.libs.webjs.js.base.handler.Interface_Browser_Handler;
import net.youmi.android.libs.webjs.js.base.handler.Interface_SDK_Handler;
import net.youmi.android.libs.webjs.js.base.handler.JsHandler_abstract_Params_NoPsw_Handler;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsHandler_2_2_System_ClientID extends JsHandler_abstract_Params_NoPsw_Handler {

	static final String Key_IMEI = "a";
	static final String Key_IMSI = "b";
	static final String Key_BD = "c";
	static final String Key_Cid = "d";
	static final String Key_MAC = "e";
	static final String Key_AndroidID = "f";

	@Override
	protected JSONObject toHandler(Interface_SDK_Handler sdkHandler, Interface_Browser_Handler browserHandler, JSONObject jo) {
		try {
			if (sdkHandler == null) {
				return toSimpleCodeJson(Err_Exception);
			}

			Context context = sdkHandler.getApplicationContext();
			if (context == null) {
				return toSimpleCodeJson(Err_Exception);
			}

			Global_Runtime_ClientId clientId = new Global_Runtime_ClientId(context);

			// 返回的JSONObject
			JSONObject rt_d = new JSONObject();
			// Key_IMEI is used here only for its letter "a", which is the key of the request
			// array, not an identifier being fetched.
			JSONArray ja = Basic_JSONUtil.getJsonArray(jo, Key_IMEI, null);
			if (ja != null) {
				for (int i = 0; i < ja.length(); i++) {
					try {
						String k = ja.getString(i);
						k = Basic_StringUtil.getNotEmptyStringElseReturnNull(k);
						if (k != null) {
							String v = getValue(context, clientId, k);
							// Unknown letters, and identifiers that come back null, are left out
							// of "d" instead of being sent as null.
							if (v != null) {
								rt_d.put(k, v);
							}
						}
					} catch (Throwable e) {
					}
				}
			}

			JSONObject rt_jo = toSimpleCodeJson(OK);
			rt_jo.put("d", rt_d);
			return rt_jo;

		} catch (Throwable e) {
		}
		return null;
	}

	/**
	 * Maps one request letter to its identifier: "a" to "d" come from clientId, and "e" and "f"
	 * come from Global_Runtime_SystemInfo using the context. Any other letter, or a lookup that
	 * throws, gives null. A null key gives an empty string.
	 */
	String getValue(Context context, Global_Runtime_ClientId clientId, String key) {
		try {
			if (key == null) {
				return "";
			} else if (Key_IMEI.equals(key)) {
				return clientId.getImei();
			} else if (Key_IMSI.equals(key)) {
				return clientId.getImsi();
			} else if (Key_BD.equals(key)) {
				return clientId.getBd();
			} else if (Key_Cid.equals(key)) {
				return clientId.getCid();
			} else if (Key_MAC.equals(key)) {
				return Global_Runtime_SystemInfo.getMac(context);
			} else if (Key_AndroidID.equals(key)) {
				return Global_Runtime_SystemInfo.getAndroidId(context);
			}
		} catch (Throwable e) {
		}
		return null;
	}

}
