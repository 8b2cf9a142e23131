package net.youmi.android.libs.webjs.js.handler.app;

import android.content.Context;

import net.youmi.android.libs.common.basic.Basic_JSONUtil;
import net.youmi.android.libs.common.util.Util_System_Intent;
import net.youmi.android.libs.webjs.js.base.handler.Interface_Browser_Handler;
import net.youmi.android.libs.webjs.js.base.handler.Interface_SDK_Handler;
import net.youmi.android.libs.webjs.js.base.handler.JsHandler_abstract_Params_NoPsw_Handler;

import org.json.JSONObject;

/**
 * js  web到app  通过隐形方式发送广播
 * <p/>
 * sendBroadcast(a*，b，c）：根据uri 发送广播 a：uri字符串 b：广播权限 c：flags
 */
public final class JsHandler_5_6_App_SendBroadcast extends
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
			String uri = Basic_JSONUtil.getString(jo, "a", null);
			if (uri == null) {
				return toSimpleCodeJson(Err_Params);
			}
			String permission = Basic_JSONUtil.getString(jo, "b", null);
			int flags = Basic_JSONUtil.getInt(jo, "c", 0);

			boolean ok = Util_System_Intent.sendBroadcastByUri(appContext, uri, flags, permission);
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
