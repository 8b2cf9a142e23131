/*
 * Base for JS request handlers. It defines the numeric status codes returned to the page and the
 * helpers that turn a handler's JSONObject result into the string sent back. Subclasses produce a
 * JSONObject, and toJsonString renders it. A null result, or a failure while rendering, becomes a
 * status-only object such as {"c":3}.
 */
package net.youmi.android.libs.webjs.js.base.handler;

import net.youmi.android.libs.webjs.js.base.extendjs.Interface_ExtendJsObject;
import net.youmi.android.libs.webjs.js.interfaces.Interface_Js_Handler;

import org.json.JSONObject;

public abstract class JsHandler implements Interface_Js_Handler {

	/**
	 * 正常
	 */
	public final static int OK = 0;

	public final static int Err_Psw = 1;

	/**
	 * 传入的参数跟预期的参数不符
	 */
	public final static int Err_Params = 2;

	/**
	 * 异常发生
	 */
	public final static int Err_Exception = 3;

	/**
	 * 未定义的方法
	 */
	public final static int Err_Undefine = 4;

	/**
	 * 无权限操作
	 */
	public final static int Err_Permission = 5;

	/**
	 * 浏览器的{@link Interface_YmWebBrowser}接口实现。
	 */
	protected Interface_YmWebBrowser mBrowser;

	public void setYmWebBrowser(Interface_YmWebBrowser browser) {
		mBrowser = browser;
	}

	protected Interface_ExtendJsObject mExtendJsObject;

	public void setExtendJsObject(Interface_ExtendJsObject extendJsObject) {
		mExtendJsObject = extendJsObject;
	}

	/**
	 * 将jsonobject转换为jsonstring。有可能会抛出异常，因此还是得try。
	 * 
	 * @param jo
	 * @return
	 */
	static String toJsonString(JSONObject jo) {
		try {
			if (jo != null) {
				return jo.toString();
			}
		} catch (Throwable t) {

		}
		// Reached when jo is null or toString throws, so a handler that returns null replies
		// {"c":3} instead of an empty string.
		return toSimpleCodeJsonString(Err_Exception);
	}

	/**
	 * 制作一个只拥有状态码的json数据用来返回
	 * 
	 * @param err
	 * @return
	 */
	public static JSONObject toSimpleCodeJson(int err) {
		try {
			JSONObject jo = new JSONObject();
			jo.put("c", err);
			return jo;
		} catch (Throwable t) {

		}
		// Null only if building the object threw; toSimpleCodeJsonString turns that null into an
		// empty string.
		return null;
	}

	/**
	 * 制作一个只拥有状态码的json字符串返回
	 * 
	 * @param err
	 * @return
	 */
	public static String toSimpleCodeJsonString(int err) {
		try {
			JSONObject jo = toSimpleCodeJson(err);
			if (jo == null) {
				return "";
			}
			return jo.toString();
		} catch (Throwable e) {

		}
		return "";
	}
}
