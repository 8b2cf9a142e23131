/*
 * Callbacks for page load progress and title changes, plus the Context the implementer must
 * supply.
 */
package net.youmi.android.libs.webjs.view.webview.interfaces;

import android.content.Context;
import android.webkit.WebView;

public interface Interface_View_YoumiWebChromeClient {
	public void onWebProgressChanged(WebView view,int newProgress);
	public void onWebTitleChange(WebView view,String title);

	/**
	 * 必须要的context
	 * @return
	 */
	public Context getContext();
}
