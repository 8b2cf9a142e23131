/*
 * Starts a service from the intent URI in request key "a", with intent flags from "b" that default
 * to 0. A missing SDK handler or context gives an exception code, and a missing URI gives a params
 * code. Otherwise the reply carries the OK code even when the start fails, with "d"."a" set to 1
 * for success and 0 for failure. A thrown error returns null.
 */
package net.youmi.android.libs.webjs.js.handler.app;

import android.content.Context;

import net.youmi.android.libs.common.basic.Basic_JSONUtil;
import net.youmi.android.libs.common.util.Util_System_Intent;
import net.youmi.android.libs.webjs.js.base.handler.Interface_Browser_Handler;
import net.youmi.android.libs.webjs.js.base.handler.Interface_SDK_Handler;
import net.youmi.android.libs.webjs.js.base.handler.JsHandler_abstract_Params_NoPsw_Handler;

import org.json.JSONObject;

/**
 * <br>
 * Function: start service<br>
 */
final public class JsHandler_5_4_App_StartService extends JsHandler_abstract_Params_NoPsw_Handler
{
	@Override
	protected JSONObject toHandler(Interface_SDK_Handler sdkHandler, Interface_Browser_Handler browserHandler, JSONObject jo)
	{
		try
		{

			if (sdkHandler == null)
			{
				return toSimpleCodeJson(Err_Exception);
			}

			Context context = sdkHandler.getApplicationContext();
			if (context == null)
			{
				return toSimpleCodeJson(Err_Exception);
			}

			/**
			 * a uri
			 */
			String uri = Basic_JSONUtil.getString(jo, "a", null);
			if (uri == null)
			{
				return toSimpleCodeJson(Err_Params);
			}

			/**
			 * b flags
			 */
			int flags = Basic_JSONUtil.getInt(jo, "b", 0);



			// uri启动服务
			boolean isSuccess = Util_System_Intent.startServiceByUri(context, uri, flags);


			// 成功
			JSONObject rt = toSimpleCodeJson(OK);
			JSONObject d = new JSONObject();
			// The OK code only means the request was handled; the page must read "a" to learn
			// whether the service actually started.
			d.put("a", isSuccess ? 1 : 0);
			rt.put("d", d);
			return rt;

		}
		catch(Throwable e){}
		
		return null;
	}


}
