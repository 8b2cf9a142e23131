/*
 * Answers a JavaScript request for the raw system properties named in array "a" and wraps the "d"
 * object built from them in an OK reply. Each name is read in its own try block, so one bad entry
 * is skipped without ending the loop. A missing array leaves "d" empty, and any other failure
 * returns null.
 */
package net.youmi.android.libs.webjs.js.handler.system;

import net.youmi.android.libs.common.basic.Basic_JSONUtil;
import net.youmi.android.libs.webjs.js.base.handler.Interface_Browser_Handler;
import net.youmi.android.libs.webjs.js.base.handler.Interface_SDK_Handler;
import net.youmi.android.libs.webjs.js.base.handler.JsHandler_abstract_Params_NoPsw_Handler;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsHandler_2_0_System_SystemProperties_Raw extends JsHandler_abstract_Params_NoPsw_Handler {

	@Override
	protected JSONObject toHandler(Interface_SDK_Handler sdkHandler, Interface_Browser_Handler browserHandler, JSONObject jo) {
		try {

			JSONObject rt_d = new JSONObject();
			JSONArray ja = Basic_JSONUtil.getJsonArray(jo, "a", null);
			if (ja != null) {
				for (int i = 0; i < ja.length(); i++) {
					try {
						String k = ja.getString(i);
						if (k != null) {
							String v = null;
							rt_d.put(k, v);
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
}
