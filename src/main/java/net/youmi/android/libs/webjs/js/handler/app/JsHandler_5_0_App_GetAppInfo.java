/*
 * Looks up an installed package by the name in request key "a" and answers the web page with its
 * version code and version name. A missing SDK handler or context gives an exception code, and a
 * missing name gives a params code. Otherwise the reply is an OK code object whose "d" member
 * echoes the name and adds an install flag. Any thrown error ends in a null return.
 */
package net.youmi.android.libs.webjs.js.handler.app;

import android.content.Context;
import android.content.pm.PackageInfo;

import net.youmi.android.libs.common.basic.Basic_JSONUtil;
import net.youmi.android.libs.common.util.Util_System_Package;
import net.youmi.android.libs.webjs.js.base.handler.Interface_Browser_Handler;
import net.youmi.android.libs.webjs.js.base.handler.Interface_SDK_Handler;
import net.youmi.android.libs.webjs.js.base.handler.JsHandler_abstract_Params_NoPsw_Handler;

import org.json.JSONObject;

/**
 * <br>
 * Function: 通过包名获取App版本号<br>
 */
final public class JsHandler_5_0_App_GetAppInfo extends JsHandler_abstract_Params_NoPsw_Handler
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
			 * a 包名
			 */
			String packageName = Basic_JSONUtil.getString(jo, "a", null);
			if (packageName == null)
			{
				return toSimpleCodeJson(Err_Params);
			}

			JSONObject responseJson = toSimpleCodeJson(OK);

			JSONObject responseJson_d = new JSONObject();

			responseJson_d.put("a", packageName);

			PackageInfo packageInfo = Util_System_Package.getPackageInfo(context, packageName);

			// A null PackageInfo counts as not installed: "d" is set to 0 and keys "b" and "c" are
			// left out, so callers must check "d" before reading the version fields.
			if (packageInfo != null)
			{
				responseJson_d.put("b",packageInfo.versionCode);

				responseJson_d.put("c",packageInfo.versionName);

				responseJson_d.put("d", 1);
				
			}
			else
			{
				responseJson_d.put("d", 0);
			}
			

			responseJson.put("d", responseJson_d);
			return responseJson;

		}
		catch (Throwable e)
		{
		}

		return null;
	}

}
