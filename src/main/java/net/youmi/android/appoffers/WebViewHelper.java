package net.youmi.android.appoffers;

import android.content.Context;
import android.webkit.WebView;

class WebViewHelper {

	/** Runs the script in the page that the web view shows */
	static void injectScript(Context context, WebView webView, String jsCode) {
		try {
			if (webView != null && jsCode != null) {
				webView.evaluateJavascript(jsCode, null);
			}
		} catch (Throwable e) {
		}
	}
}
