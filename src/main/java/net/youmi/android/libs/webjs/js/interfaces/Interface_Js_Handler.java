package net.youmi.android.libs.webjs.js.interfaces;

import net.youmi.android.libs.webjs.js.base.handler.Interface_Browser_Handler;
import net.youmi.android.libs.webjs.js.base.handler.Interface_SDK_Handler;

/**
 * 供外部SDK实现的处理Js请求的接口
 * 
 * 
 */
public interface Interface_Js_Handler {

	/**
	 * js请求内容回调
	 * 
	 * @param handler
	 *            SDK统一的回调
	 * @param browserHander
	 *            浏览器的回调
	 * @param sContent
	 *            json请求内容
	 * @return
	 */
	public String handle(Interface_SDK_Handler handler, Interface_Browser_Handler browserHander, String sContent);
}
