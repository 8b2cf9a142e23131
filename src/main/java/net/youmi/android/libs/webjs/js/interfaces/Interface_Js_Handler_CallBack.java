package net.youmi.android.libs.webjs.js.interfaces;

/**
 * 向js发送回调的接口
 * 
 * 
 */
public interface Interface_Js_Handler_CallBack {

	/**
	 * 需要向页面发送js回调时调用
	 * 
	 * @param toRecevieCallBackUrl
	 *            接收回调的页面url
	 * @param toLoadUrl
	 *            要加载的javascript链接
	 */
	public void onSendCallBackToJs(String toRecevieCallBackUrl, String toLoadUrl);
}
