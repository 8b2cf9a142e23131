/*
 * Maps page URLs to JavaScript file links and hands the link to Util_LoadJsFile when a registered
 * page is loaded. Both registerJs and loadJsForCurrentUrl key the table by the MD5 digest of the
 * page URL from getKeyByURL, so the two sides always hash the same way. Only the link is stored
 * here. The script text is fetched later on a background executor, from the file cache first and
 * otherwise from the network.
 */
package net.youmi.android.libs.webjs.js.loader;

import android.content.Context;
import android.webkit.WebView;

import java.util.Hashtable;

import net.youmi.android.libs.common.basic.Basic_StringUtil;
import net.youmi.android.libs.common.coder.Coder_Md5;

/**
 * 通过存储Js文件链接的机制来实现js的加载 编码中所有的key字符都会被处理成统一编码
 * 
 * 
 */
public class Proxy_JS_File_Loader implements Interface_JS_Loader {

	private Hashtable<String, String> mJsUrlTable = new Hashtable<String, String>();

	private static Proxy_JS_File_Loader mInstance = null;

	public static Proxy_JS_File_Loader getInstance() {
		if (mInstance == null) {
			mInstance = new Proxy_JS_File_Loader();
		}
		return mInstance;
	}

	@Override
	public void loadJsForCurrentUrl(Context context, WebView webView, String url) {
		try {
			// 获取匹配
			if (context == null || webView == null) {
				return;
			}

			url = Basic_StringUtil.getNotEmptyStringElseReturnNull(url);
			if (url == null) {
				return;
			}

			// 在url注册表中检查，是否已经注册过这个链接
			if (mJsUrlTable == null) {
				mJsUrlTable = new Hashtable<String, String>();
			}

			// 如果含有js的url
			String jsUrl = mJsUrlTable.get(getKeyByURL(url));
			if (jsUrl != null) {
				// The fetch continues on a background executor after this call returns, so the
				// application context is passed instead of the caller's context.
				Util_LoadJsFile.asyncLoadJsFromJsUrl_ForPage(context.getApplicationContext(), webView, jsUrl);
			}
		} catch (Throwable e) {
		}
	}

	@Override
	public void registerJs(String url, String jsUrl) {
		try {
			// 在url注册表中
			url = Basic_StringUtil.getNotEmptyStringElseReturnNull(url);
			if (url == null) {
				return;
			}

			jsUrl = Basic_StringUtil.getNotEmptyStringElseReturnNull(jsUrl);
			if (jsUrl == null) {
				return;
			}

			// url注册表
			if (mJsUrlTable == null) {
				mJsUrlTable = new Hashtable<String, String>();
			}

			// Registering the same page again replaces the earlier link.
			mJsUrlTable.put(getKeyByURL(url), jsUrl);
		} catch (Throwable e) {
		}
	}

	@Override
	public String getKeyByURL(String url) {
		return Coder_Md5.md5(url);
	}
}
