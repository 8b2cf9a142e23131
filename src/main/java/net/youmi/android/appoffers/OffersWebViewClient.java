/*
 * Web view callbacks for an OffersView owner, reading its webView, initResult and activity fields
 * directly. Starting, failing and finishing a page each hide the owner's top bar. An error
 * replaces the page with HTML built by the owner, loaded under the initial URL as its base. When a
 * page finishes, the script in the initial result runs only if the finished URL equals the initial
 * URL exactly, and host-keyed scripts from JsBridgeDispatcher are injected. Each call into the
 * owner is wrapped so that no exception escapes into the web view's callback.
 */
package net.youmi.android.appoffers;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class OffersWebViewClient extends WebViewClient {
	final OffersView owner;

	OffersWebViewClient(OffersView owner) {
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit
	 * .WebView, java.lang.String)
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// URL loading is left to the default web view behaviour.
		return super.shouldOverrideUrlLoading(view, url);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView,
	 * java.lang.String, android.graphics.Bitmap)
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		try {
			this.owner.setTopBarVisible(false);
		} catch (Throwable e) {
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.webkit.WebViewClient#shouldOverrideKeyEvent(android.webkit.WebView
	 * , android.view.KeyEvent)
	 */
	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		try {
			// Only the key action is logged; the event is still handled by default.
			Logger.debug("shouldOverrideKeyEvent:" + event.getAction());
		} catch (Throwable e) {
		}
		return super.shouldOverrideKeyEvent(view, event);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.webkit.WebViewClient#onTooManyRedirects(android.webkit.WebView,
	 * android.os.Message, android.os.Message)
	 */
	@Override
	public void onTooManyRedirects(WebView view, Message cancelMsg,
			Message continueMsg) {
		super.onTooManyRedirects(view, cancelMsg, continueMsg);
		try {
			Logger.debug("onTooManyRedirects:");
		} catch (Throwable e) {
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.webkit.WebViewClient#onReceivedError(android.webkit.WebView, int,
	 * java.lang.String, java.lang.String)
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		try {
			this.owner.setTopBarVisible(false);
		} catch (Throwable e) {
		}
		try {
			// The error page is built with argument 1 and loaded with the initial URL as base, so
			// relative links resolve against the requested address. If initResult is null, getUrl
			// throws, the catch swallows it, and nothing replaces the page.
			String html = this.owner.buildErrorPage(1);
			this.owner.webView.loadDataWithBaseURL(this.owner.initResult.getUrl(), html, "text/html", "UTF-8", null);
		} catch (Throwable e) {
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView,
	 * java.lang.String)
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		try {
			this.owner.setTopBarVisible(false);
		} catch (Throwable e) {
		}

		// 页面为请求地址本身时执行请求附带的脚本
		try {
			if (this.owner.initResult != null && url != null) {
				try {
					Logger.debug("requester.getUrl:" + this.owner.initResult.getUrl());
				} catch (Throwable e) {
				}
				// The comparison is an exact string match, so a finished URL that differs in any
				// character (for example after a redirect) does not run the script.
				if (this.owner.initResult.getScript() != null && url.equals(this.owner.initResult.getUrl())) {
					// Loading a javascript: URL runs the script inside the current page.
					String scriptUrl = "javascript:" + this.owner.initResult.getScript();
					if (this.owner.webView != null) {
						this.owner.webView.loadUrl(scriptUrl);
					}
				}

			}
		} catch (Throwable e) {
		}

		// 按页面 host 注入脚本
		try {
			// A null url makes Uri.parse throw, which the outer catch absorbs; a URL without an
			// authority yields a null host.
			Uri uri = Uri.parse(url);
			String host = uri.getHost();
			// 须检测是否有专门处理策略
			try {
				// The primary mapping runs through a javascript: URL on the owner's web view,
				// while the secondary one goes through WebViewHelper. Each has its own try, so a
				// failure in the first does not skip the second.
				String jsCode = JsBridgeDispatcher.mapPrimaryUrl(host);
				if (jsCode != null) {
					if (this.owner.webView != null) {
						this.owner.webView.loadUrl("javascript:" + jsCode);
					}
				}
			} catch (Throwable e) {
			}
			// 须检测是否有专门处理策略
			try {
				String jsCode = JsBridgeDispatcher.mapSecondaryUrl(host);
				if (jsCode != null) {
					WebViewHelper.injectScript(this.owner.activity, this.owner.webView, jsCode);
				}
			} catch (Throwable e) {
			}
		} catch (Throwable e) {
		}

	}

}
