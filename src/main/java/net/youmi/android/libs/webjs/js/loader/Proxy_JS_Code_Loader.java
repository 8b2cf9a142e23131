/*
 * Keeps JavaScript source per page URL and injects it when loadJsForCurrentUrl is called for that
 * URL. registerJs stores the code under the MD5 digest of the URL from getKeyByURL, and
 * loadJsForCurrentUrl hashes the loaded URL the same way. On a match it adds the JavaScript prefix
 * and passes the result to WebView.loadUrl. Code must be registered before the page loads, or
 * nothing is injected.
 */
package net.youmi.android.libs.webjs.js.loader;

import android.content.Context;
import android.webkit.WebView;

import java.util.Hashtable;

import net.youmi.android.libs.common.basic.Basic_StringUtil;
import net.youmi.android.libs.common.coder.Coder_Md5;

/**
 * 通过存储Js代码来加载的工具
 * 
 * 
 */
public class Proxy_JS_Code_Loader implements Interface_JS_Loader {

	private Hashtable<String, String> mJsCodeTable = new Hashtable<String, String>();

	private static Proxy_JS_Code_Loader mInstance = null;

	public static Proxy_JS_Code_Loader getInstance() {
		if (mInstance == null) {
			mInstance = new Proxy_JS_Code_Loader();
		}
		return mInstance;
	}

	@Override
	public void loadJsForCurrentUrl(Context context, WebView webView, String url) {
		try {
			if (context == null || webView == null) {
				return;
			}

			// 处理url
			url = Basic_StringUtil.getNotEmptyStringElseReturnNull(url);
			if (url == null) {
				return;
			}

			// 存在js
			if (mJsCodeTable != null) {
				String key = getKeyByURL(url);

				// The lookup compares whole digests, so a URL differing by even one query
				// parameter gets a different key and no code.
				String jsCode = mJsCodeTable.get(key);
				if (jsCode != null) {
					String js = Basic_StringUtil.getJsPrefix() + jsCode;
					webView.loadUrl(js);
				}
			} else {
				mJsCodeTable = new Hashtable<String, String>();
			}
		} catch (Throwable e) {
		}
	}

	@Override
	public void registerJs(String url, String js) {
		try {
			url = Basic_StringUtil.getNotEmptyStringElseReturnNull(url);
			if (url == null) {
				return;
			}

			String key = getKeyByURL(url);
			js = Basic_StringUtil.getNotEmptyStringElseReturnNull(js);
			if (js == null) {
				return;
			}

			if (mJsCodeTable == null) {
				mJsCodeTable = new Hashtable<String, String>();
			}
			// Registering the same URL again replaces the earlier code.
			mJsCodeTable.put(key, js);
		} catch (Throwable e) {
		}
	}

	@Override
	public String getKeyByURL(String url) {
		return Coder_Md5.md5(url);
	}
}
