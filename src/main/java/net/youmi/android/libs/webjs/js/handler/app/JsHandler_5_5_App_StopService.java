package net.youmi.android.libs.webjs.js.handler.app;

import android.content.Context;

import net.youmi.android.libs.common.basic.Basic_JSONUtil;
import net.youmi.android.libs.common.util.Util_System_Intent;
import net.youmi.android.libs.webjs.js.base.handler.Interface_Browser_Handler;
import net.youmi.android.libs.webjs.js.base.handler.Interface_SDK_Handler;
import net.youmi.android.libs.webjs.js.base.handler.JsHandler_abstract_Params_NoPsw_Handler;

import org.json.JSONObject;

/**
 * js  web到app  停止服务
 * <p/>
 * stopService（a*，b）：根据uri 进行停止 a：uri字符串 b：flags
 */
public final class JsHandler_5_5_App_StopService extends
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
			Context appContext  = delegate_SDK_Handler.getApplicationContext();
			if (appContext == null) {
				return toSimpleCodeJson(Err_Exception);
			}
			String uri = Basic_JSONUtil.getString(jo, "a", null);
			if (uri == null) {
				return toSimpleCodeJson(Err_Params);
			}
			int flags = Basic_JSONUtil.getInt(jo, "b", 0);
			boolean ok = Util_System_Intent.stopServiceByUri(appContext, uri, flags);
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
