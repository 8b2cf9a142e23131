package net.youmi.android.libs.webjs.compatibility;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.youmi.android.libs.webjs.view.webview.interfaces.Interface_View_YoumiWebViewClient_UrlControler;

/**
 * The v1 client plus the SSL error callback of API level 8: the load is cancelled, as the default
 * does, and the controler hears it as a load error.
 */
class SDK_Compatibility_WebViewClient_v8 extends SDK_Compatibility_WebViewClient_v1 {

	static SDK_Compatibility_WebViewClient_v8 create(Interface_View_YoumiWebViewClient_UrlControler urlControler) {
		try {
			return new SDK_Compatibility_WebViewClient_v8(urlControler);
		} catch (Throwable e) {

		}

		return null;
	}

	SDK_Compatibility_WebViewClient_v8(Interface_View_YoumiWebViewClient_UrlControler urlControler) {
		super(urlControler);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		super.onReceivedSslError(view, handler, error);
		try {
			if (mUrlControler != null) {
				mUrlControler.onWebReceivedError(view, WebViewClient.ERROR_FAILED_SSL_HANDSHAKE, error.toString(),
						error.getUrl());
			}
		} catch (Throwable e) {

		}
	}

}
