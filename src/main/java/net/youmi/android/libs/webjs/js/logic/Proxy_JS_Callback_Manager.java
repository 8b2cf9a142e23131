/*
 * Fans out each JavaScript callback to every registered listener, and acts as a single listener
 * itself. WebView holders register and unregister through the synchronized methods.
 * onSendCallBackToJs copies the set while holding the instance lock, then calls each listener on
 * the UI thread: directly when already there, and through runInUiThread otherwise. A listener that
 * throws is skipped, and the rest still receive the call.
 */
package net.youmi.android.libs.webjs.js.logic;

import java.util.HashSet;
import java.util.Iterator;

import net.youmi.android.libs.common.util.Util_System_Runtime;
import net.youmi.android.libs.webjs.js.interfaces.Interface_Js_Handler_CallBack;

/**
 * JSCallBack 处理中转器
 * 
 * 
 */
public class Proxy_JS_Callback_Manager implements Interface_Js_Handler_CallBack {

	/**
	 * Because this is a set, registering the same callback twice keeps one entry, so that callback
	 * is notified once.
	 */
	private HashSet<Interface_Js_Handler_CallBack> mList;

	private static Proxy_JS_Callback_Manager mInstance = null;

	public static synchronized Proxy_JS_Callback_Manager getInstance() {
		if (mInstance == null) {
			mInstance = new Proxy_JS_Callback_Manager();
		}
		return mInstance;
	}

	private synchronized HashSet<Interface_Js_Handler_CallBack> getList() {
		if (mList == null) {
			mList = new HashSet<Interface_Js_Handler_CallBack>();
		}
		return mList;
	}

	/**
	 * 注册一个回调 需要向js发送回调的时候，都会收到消息
	 * 
	 * @param callback
	 */
	public synchronized void registerCallBack_ForWebView(Interface_Js_Handler_CallBack callback) {
		try {
			if (callback == null) {
				return;
			}

			HashSet<Interface_Js_Handler_CallBack> list = getList();
			if (list != null) {
				list.add(callback);
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * 取消注册
	 * 
	 * @param callBack
	 */
	public synchronized void unregisterCallBack_ForWebView(Interface_Js_Handler_CallBack callBack) {
		try {
			if (callBack == null) {
				return;
			}

			HashSet<Interface_Js_Handler_CallBack> list = getList();
			if (list != null) {
				list.remove(callBack);
			}
		} catch (Throwable e) {
		}
	}

	@Override
	public void onSendCallBackToJs(final String toRecevieCallBackUrl, final String toLoadUrl) {
		try {
			HashSet<Interface_Js_Handler_CallBack> list = getList();
			Iterator<Interface_Js_Handler_CallBack> iterator;
			synchronized (this) {
				// Iterating a copy lets listeners register or unregister during dispatch without a
				// ConcurrentModificationException, and the lock is held only while copying.
				iterator = new HashSet<Interface_Js_Handler_CallBack>(list).iterator();
			}
			while (iterator.hasNext()) {
				try {
					final Interface_Js_Handler_CallBack callBack = iterator.next();
					if (callBack != null) {

						// 如果处于UI线程，直接运行
						if (Util_System_Runtime.getInstance().isInUIThread()) {
							callBack.onSendCallBackToJs(toRecevieCallBackUrl, toLoadUrl);
						}
						// 否则，运行在UI线程
						else {
							// Posted listeners run after this method returns, so a caller off the
							// UI thread cannot assume delivery has finished.
							Util_System_Runtime.getInstance().runInUiThread(new Runnable() {

								@Override
								public void run() {
									try {
										callBack.onSendCallBackToJs(toRecevieCallBackUrl, toLoadUrl);
									} catch (Throwable e) {
									}
								}
							});
						}
					}
				} catch (Throwable e) {
				}
			}
		} catch (Throwable e) {
		}
	}
}
