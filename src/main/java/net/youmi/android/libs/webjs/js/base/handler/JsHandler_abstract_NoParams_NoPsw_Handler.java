/*
 * Handler base for requests that need no parameters. handle ignores joStr, calls the subclass
 * toHandler with the two handler interfaces and renders the JSONObject it returns. A null result
 * and any thrown error both come back as {"c":3}.
 */
package net.youmi.android.libs.webjs.js.base.handler;

import org.json.JSONObject;

/**
 * 所有的处理方法类您都可以选择继承的简单类封装。此类代表无参数，无密码要求
 * 
 * 
 */
public abstract class JsHandler_abstract_NoParams_NoPsw_Handler extends JsHandler {

	public String handle(Interface_SDK_Handler sdkHandler, Interface_Browser_Handler browserHandler, String joStr) {
		try {

			return toJsonString(toHandler(sdkHandler, browserHandler));

		} catch (Throwable t) {

		}
		return toSimpleCodeJsonString(Err_Exception);
	}

	/**
	 * <h2>不处理参数，然后也不用处理安全问题</h2>返回结果将会转为json字符串返回。<br>
	 * <b>注意：</b> 只能返回 jsonObject 或者null，不能返回jsonArray。
	 * 
	 * @param sdkHandler
	 * @param browserHandler
	 * @return
	 */
	protected abstract JSONObject toHandler(Interface_SDK_Handler sdkHandler, Interface_Browser_Handler browserHandler);
}
