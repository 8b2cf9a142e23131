/*
 * Adds a URL-loading decision hook on top of the page callbacks.
 */
package net.youmi.android.libs.webjs.view.webview.interfaces;

import android.webkit.WebView;

/**
 * 对于YoumiWebViewClient URL的加载进行管理
 */
public interface Interface_View_YoumiWebViewClient_UrlControler extends Interface_View_YoumiWebViewClient {

	public boolean shouldOverrideUrlLoading(WebView view, String url);

}
