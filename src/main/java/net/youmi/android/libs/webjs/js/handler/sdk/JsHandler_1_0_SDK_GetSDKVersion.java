package net.youmi.android.libs.webjs.js.handler.sdk;

import net.youmi.android.libs.webjs.js.base.handler.Interface_Browser_Handler;
import net.youmi.android.libs.webjs.js.base.handler.Interface_SDK_Handler;
import net.youmi.android.libs.webjs.js.base.handler.JsHandler_abstract_NoParams_NoPsw_Handler;

import org.json.JSONObject;

/**
 * 获取SDK接口版本<br>
 * <br>
 * <b>Parameters</b>
 * <table border="1">
 * <tr>
 * <td>Key</td>
 * <td>Type/Format</td>
 * <td>Meaning</td>
 * <td>Inputable</td>
 * <td>Returnable</td>
 * </tr>
 * <tr>
 * <td>a</td>
 * <td>int</td>
 * <td>SDK接口版本</td>
 * <td>-</td>
 * <td>Y</td>
 * </tr>
 * <tr>
 * <td>b</td>
 * <td>JSONObject</td>
 * <td>
 * { </br>
 * <blockquote>
 * a:int,</br>
 * </blockquote>
 * <blockquote>
 * b:string</br>
 * </blockquote>
 * }
 * </td>
 * <td>-</td>
 * <td>Y</td>
 * </tr>
 * <tr>
 * <td>c</td>
 * <td>int</td>
 * <td>目标系统版本</td>
 * <td>-</td>
 * <td>Y</td>
 * </tr>
 * </table>
 * 
 */
public final class JsHandler_1_0_SDK_GetSDKVersion extends JsHandler_abstract_NoParams_NoPsw_Handler {
	@Override
	protected JSONObject toHandler(Interface_SDK_Handler sdkHandler, Interface_Browser_Handler browserHandler) {
		try {
			JSONObject jo = toSimpleCodeJson(OK);

			// js sdk接口版本号
			JSONObject d = new JSONObject();
			d.put("a", 2015012601);

			JSONObject d_sdk = new JSONObject();

			// sdkID
			d_sdk.put("a", sdkHandler.js_SDK_Handler_GetSdkID());

			// sdk版本
			d_sdk.put("b", sdkHandler.js_SDK_Handler_GetSdkVersion());

			d.put("b", d_sdk);

			// 目标系统版本
			d.put("c", sdkHandler.js_SDK_Handler_GetTargetSdkVersion());

			jo.put("d", d);

			return jo;

		} catch (Throwable e) {

		}
		return null;
	}
}
