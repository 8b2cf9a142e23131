/*
 * Callbacks for when a WebView page starts loading, fails with an error, or finishes loading.
 */
package net.youmi.android.libs.webjs.view.webview.interfaces;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface Interface_View_YoumiWebViewClient {

	public void onWebPageStarted(WebView view, String url, Bitmap favicon);

	public void onWebReceivedError(WebView view, int errorCode, String description, String failingUrl);

	public void onWebPageFinished(WebView view, String url);
	
	
	
}
