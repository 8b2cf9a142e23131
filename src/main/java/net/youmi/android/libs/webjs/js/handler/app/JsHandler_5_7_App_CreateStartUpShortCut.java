package net.youmi.android.libs.webjs.js.handler.app;

import android.content.Context;

import net.youmi.android.libs.common.basic.Basic_JSONUtil;
import net.youmi.android.libs.common.util.Util_System_Intent;
import net.youmi.android.libs.webjs.js.base.handler.Interface_Browser_Handler;
import net.youmi.android.libs.webjs.js.base.handler.Interface_SDK_Handler;
import net.youmi.android.libs.webjs.js.base.handler.JsHandler_abstract_Params_NoPsw_Handler;

import org.json.JSONObject;

/**
 * js  web到app  创建桌面快捷方式
 * <p/>
 * createStartUpShortCut（a*）：根据包名创建对应应用的快捷方式 a：包名
 */
public final class JsHandler_5_7_App_CreateStartUpShortCut extends
		JsHandler_abstract_Params_NoPsw_Handler {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * net.youmi.android.libs.webjs.js.base.handler.JsHandler_abstract_Handler
	 * #toHandler(net.youmi.android.libs.webjs.js.base.handler.
	 * Interface_SDK_Handler,
	 * net.youmi.android.libs.webjs.js.base.handler.Interface_Browser_Handler,
	 * org.json.JSONObject)
	 */
	@Override
	protected JSONObject toHandler(Interface_SDK_Handler delegate_SDK_Handler,
			Interface_Browser_Handler delegate_Browser_Handler, JSONObject jo) {
		try {
			if (delegate_SDK_Handler == null) {
				return toSimpleCodeJson(Err_Exception);
			}
			Context appContext = delegate_SDK_Handler.getApplicationContext();
			if (appContext == null) {
				return toSimpleCodeJson(Err_Exception);
			}
			String packageName = Basic_JSONUtil.getString(jo, "a", null);
			if (packageName == null) {
				return toSimpleCodeJson(Err_Params);
			}
			boolean ok = Util_System_Intent.createShortcut_forApp(appContext,
					packageName);
			JSONObject rt = toSimpleCodeJson(OK);
			JSONObject d = new JSONObject();
			d.put("a", ok ? 1 : 0);
			rt.put("d", d);
			return rt;
		} catch (Throwable e) {
			return null;
		}
	}

}
