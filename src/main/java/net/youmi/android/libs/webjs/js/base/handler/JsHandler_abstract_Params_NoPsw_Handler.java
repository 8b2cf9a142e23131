/*
 * Handler base for requests with parameters. handle parses joStr, takes the nested object under
 * key "a" and passes only that object to the subclass toHandler, then renders the result as a JSON
 * string. A null input, JSON that does not parse, or a missing "a" object each returns {"c":2}. A
 * thrown error returns {"c":3}.
 */
package net.youmi.android.libs.webjs.js.base.handler;

import net.youmi.android.libs.common.basic.Basic_JSONUtil;

import org.json.JSONObject;

/**
 * 所有的处理方法类您都可以选择继承的简单类封装。此类代表有参数，无密码要求
 * 
 * 
 */
public abstract class JsHandler_abstract_Params_NoPsw_Handler extends JsHandler {

	public String handle(Interface_SDK_Handler sdkHandler, Interface_Browser_Handler browserHandler, String joStr) {
		try {
			if (joStr == null) {
				// 传入了空的参数
				return toSimpleCodeJsonString(Err_Params);

			}

			// 解析json
			JSONObject jo = Basic_JSONUtil.toJsonObject(joStr);
			if (jo == null) {
				return toSimpleCodeJsonString(Err_Params);
			}

			// 取出a参数
			JSONObject jo_param = Basic_JSONUtil.getJsonObject(jo, "a", null);
			if (jo_param == null) {
				// 未拿到有用的参数
				return toSimpleCodeJsonString(Err_Params);

			}

			// Example: joStr {"a":{"id":5}} passes {"id":5} to toHandler; a null return from
			// toHandler becomes {"c":3} in toJsonString.
			return toJsonString(toHandler(sdkHandler, browserHandler, jo_param));

		} catch (Throwable t) {

		}
		return toSimpleCodeJsonString(Err_Exception);
	}

	/**
	 * <h2>处理含参数的请求</h2>参数为传入json的a参数，返回结果将会转为json字符串返回。<br>
	 * 一般来说如果能够执行到这里，jo_param不会为空。<br>
	 * 如果需要拦截，请返回 {@link #toSimpleCodeJson(int)}的Err_Params结果。<br>
	 * <b>注意：</b> 只能返回 jsonObject 或者null，不能返回jsonArray。
	 * 
	 * @param sdkHandler
	 * @param browserHandler
	 * @param jo_param
	 * @return
	 */
	protected abstract JSONObject toHandler(Interface_SDK_Handler sdkHandler, Interface_Browser_Handler browserHandler, JSONObject jo_param);

}
