package net.youmi.android.appoffers;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The object that the wall page calls as "youmisdk": each call goes to JsBridgeDispatcher with the
 * page's init result and the request id as key.
 */
class JsInterface {

	final YoumiOffersActivity activity;

	final OffersView view;

	final WebView webView;

	JsInterface(YoumiOffersActivity activity, OffersView view, WebView webView) {
		this.activity = activity;
		this.view = view;
		this.webView = webView;
	}

	@JavascriptInterface
	public String a(String json) {
		return JsBridgeDispatcher.dispatch(activity, view, webView, view.getInitResult(), json, SessionPrefs.getRequestId());
	}
}
