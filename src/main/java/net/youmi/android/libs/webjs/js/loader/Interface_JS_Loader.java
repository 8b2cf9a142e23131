package net.youmi.android.libs.webjs.js.loader;

import android.content.Context;
import android.webkit.WebView;

/**
 * 按页面url注册并加载js的接口
 * 
 * 
 */
public interface Interface_JS_Loader {

	/**
	 * js加载接口，当浏览器网页加载完毕的时候调用
	 * 
	 * @param context
	 *            上下文
	 * @param webView
	 *            触发的webView
	 * @param url
	 *            触发的Url
	 */
	void loadJsForCurrentUrl(Context context, WebView webView, String url);

	/**
	 * js注册接口
	 * 
	 * @param url
	 * @param js
	 */
	void registerJs(String url, String js);

	/**
	 * 由当前的Url获取一个标示这个url的key
	 * 
	 * @param url
	 * @return
	 */
	public String getKeyByURL(String url);
}
