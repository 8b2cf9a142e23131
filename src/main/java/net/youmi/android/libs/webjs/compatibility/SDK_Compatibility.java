/*
 * Static helpers that choose or build WebView-related objects by platform level and wrap each call
 * so that no exception reaches the caller. Depending on the method, a failure gives null, does
 * nothing, or falls back to a simpler path. Because getSDKLevel reports 1 when the system query
 * throws, such a failure also makes getWebViewClient pick the v1 client.
 */
package net.youmi.android.libs.webjs.compatibility;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import net.youmi.android.libs.common.compatibility.Compatibility_AsyncTask;
import net.youmi.android.libs.common.global.Global_Runtime_SystemInfo;
import net.youmi.android.libs.webjs.view.webview.Bean_Config_SDKWebView;
import net.youmi.android.libs.webjs.view.webview.interfaces.Interface_View_YoumiWebViewClient_UrlControler;

public class SDK_Compatibility {
	public static WebViewClient getWebViewClient(Interface_View_YoumiWebViewClient_UrlControler urlControler) {
		try {
			WebViewClient result = null;

			int sdkVersion = getSDKLevel();

			// FROYO is API level 8, so level 8 and above get the v8 client and anything lower,
			// including the fallback level 1, gets v1.
			if (sdkVersion >= Build.VERSION_CODES.FROYO) {

				result = SDK_Compatibility_WebViewClient_v8.create(urlControler);

			} else {
				result = SDK_Compatibility_WebViewClient_v1.create(urlControler);

			}

			return result;
		} catch (Throwable e) {

		}

		return null;

	}

	/**
	 * 兼容性的webChromeClient
	 */
	public static WebChromeClient getWebChromeClient(Context ctx, Bean_Config_SDKWebView config) {
		try {
			return SDK_Compatibility_WebChromeClient_v7.create(config);
		} catch (Throwable e) {

		}

		return null;

	}

	/**
	 * 屏幕切换动画
	 */
	public static void playActivityAnimation(Context ctx) {
		try {
			// A non-Activity context makes the cast throw, which is caught, so no transition is
			// applied.
			Activity activity = (Activity) ctx;
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

		} catch (Throwable e) {

		}
	}
	


	/**
	 * 初始化webview部分需要兼容的代码
	 */

	public static void initWebSettings_compatibility(Context ctx, WebSettings webSettings) {

		try {
			SDK_Compatibility_WebView_WebSetting_v7.initWebSetting(ctx, webSettings);

		} catch (Throwable e) {

		}
	}
	public static int getSDKLevel() {
		try {
			return Global_Runtime_SystemInfo.getAndroidSdkVersion();
		} catch (Throwable e) {

		}

		// The lowest level is used as a fallback so that version checks take their oldest-platform
		// path.
		return 1;
	}
	public static <P, T extends AsyncTask<P, ?, ?>> void executeParallel(T task, P... params) {
		try {
			Compatibility_AsyncTask.executeParallel(task, params);
		} catch (Throwable e) {
			// If parallel execution fails, the task is run with plain execute, whose scheduling
			// depends on the platform; a second failure is ignored.
			try {
				task.execute(params);
			} catch (Throwable e1) {
			}
		}
	}
}
