package net.youmi.android.libs.webjs.js.base.handler;

import net.youmi.android.libs.webjs.js.JS_SDK_Handler_Result;

/**
 * 继承这个接口来获得浏览器相关操作
 * 
 */
public interface Interface_Browser_Handler {

	/**
	 * 提供给js使用的，可以要求转换到UI线程进行执行的一个接口。<br>
	 * 
	 * 
	 * @param run
	 *            要执行在主线程上的行为。
	 * @return
	 */
	public boolean js_SDK_Handler_RunOnUIThread(Runnable run);

	/**
	 * 清空当前浏览记录。
	 * 
	 * @return
	 */
	public JS_SDK_Handler_Result js_SDK_Handler_ClearCurrentBrowserHistory();
}
