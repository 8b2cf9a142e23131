package net.youmi.android.libs.webjs.js.loader;

import android.content.Context;
import android.webkit.WebView;

import net.youmi.android.libs.common.basic.Basic_StringUtil;
import net.youmi.android.libs.platform.Default_SDK_Executor;
import net.youmi.android.libs.platform.network.Util_Network_Helper_HttpStringLoader;
import net.youmi.android.libs.webjs.js.cache.Proxy_JsFile_CacheManager;
import net.youmi.android.libs.webjs.view.webview.Runnable_View_WebViewUrlLoader;

/**
 * 在页面中加载js文件的工具
 * 
 * 
 */
public class Util_LoadJsFile {
	/**
	 * 从一个js链接中加载缓存 带缓存机制，如果存在缓存，就优先从缓存中加载 否则，就通过网络方式重新获取js
	 * 
	 * @param context
	 * @param webView
	 * @param jsUrl
	 */
	public static void asyncLoadJsFromJsUrl_ForPage(final Context context, final WebView webView, final String jsUrl) {
		try {
			if (context == null || webView == null || jsUrl == null) {
				return;
			}

			// 提交后台线程繁忙工作
			Default_SDK_Executor.execute(new Runnable() {

				@Override
				public void run() {
					try {
						// try cache
						String js = Proxy_JsFile_CacheManager.getCache(context, jsUrl, null);
						// else try network
						if (js == null) {
							js = Util_Network_Helper_HttpStringLoader.load_Http_Utf8_String(context, jsUrl);
							if (js != null) {
								Proxy_JsFile_CacheManager.saveCache(context, jsUrl, js, 15 * 24 * 60 * 60 * 1000L);
							}
						}

						// have not got js from http or cache
						// just return
						if (js == null) {
							return;
						}

						String toLoadUrl = Basic_StringUtil.getJsPrefix() + js;

						// load url in ui thread
						webView.post(new Runnable_View_WebViewUrlLoader(webView, toLoadUrl));

					} catch (Throwable e) {
					}
				}
			});
		} catch (Throwable e) {
		}
	}
}
