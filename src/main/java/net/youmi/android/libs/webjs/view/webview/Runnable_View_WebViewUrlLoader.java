/*
 * Wraps one loadUrl call in a Runnable, so the load runs on whichever thread executes it.
 */
package net.youmi.android.libs.webjs.view.webview;

import android.webkit.WebView;

/**
 * 帮助WebView加载Url的线程对象
 */
public class Runnable_View_WebViewUrlLoader implements Runnable {
	private WebView mWebView;
	private String mUrl;

	public Runnable_View_WebViewUrlLoader(WebView webView, String url) {
		this.mWebView = webView;
		this.mUrl = url;
	}

	@Override
	public void run() {
		// A null WebView or URL makes run do nothing, and any throwable from loadUrl is swallowed.
		try {
			if (mWebView != null && mUrl != null) {
				mWebView.loadUrl(mUrl);
			}
		} catch (Throwable e) {
		}
	}

}
