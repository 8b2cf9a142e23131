/*
 * Each page callback runs the WebView default first and then notifies the controler.
 * shouldOverrideUrlLoading works the other way: it asks the controler first and falls back to the
 * default. Exceptions from the controler are swallowed, so a failing controler cannot break the
 * WebView callback.
 */
package net.youmi.android.libs.webjs.compatibility;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.youmi.android.libs.webjs.view.webview.interfaces.Interface_View_YoumiWebViewClient_UrlControler;

/**
 * Forwards URL overriding and the page started, error and finished events to the URL controler.
 */
class SDK_Compatibility_WebViewClient_v1 extends WebViewClient {
	/**
	 * The field is protected so subclasses such as the v8 client can report their own events to
	 * it. It may be null, and each use checks for that.
	 */
	protected Interface_View_YoumiWebViewClient_UrlControler mUrlControler;

	/**
	 * Returns null instead of throwing if construction fails.
	 */
	static SDK_Compatibility_WebViewClient_v1 create(Interface_View_YoumiWebViewClient_UrlControler urlControler) {
		try {
			return new SDK_Compatibility_WebViewClient_v1(urlControler);
		} catch (Throwable e) {

		}

		return null;
	}

	SDK_Compatibility_WebViewClient_v1(Interface_View_YoumiWebViewClient_UrlControler urlControler) {
		mUrlControler = urlControler;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			if (mUrlControler != null) {
				return mUrlControler.shouldOverrideUrlLoading(view, url);
			}
		} catch (Throwable e) {

		}
		// Reached when there is no controler or the controler threw. The base WebViewClient then
		// returns false, so the WebView loads the URL itself.
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		try {
			if (mUrlControler != null) {
				mUrlControler.onWebPageStarted(view, url, favicon);
			}
		} catch (Throwable e) {

		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		try {
			if (mUrlControler != null) {
				mUrlControler.onWebReceivedError(view, errorCode, description, failingUrl);
			}
		} catch (Throwable e) {

		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		try {
			if (mUrlControler != null) {
				mUrlControler.onWebPageFinished(view, url);
			}
		} catch (Throwable e) {

		}
	}

}
