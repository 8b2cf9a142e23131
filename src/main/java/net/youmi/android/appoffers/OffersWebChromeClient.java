/*
 * Forwards each load-progress change of the web view to the top bar of its OffersView owner, and
 * swallows any failure.
 */
package net.youmi.android.appoffers;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's load progress in the owner's top bar
 */
class OffersWebChromeClient extends WebChromeClient {

	final OffersView owner;

	OffersWebChromeClient(OffersView owner) {
		this.owner = owner;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		try {
			// The bar is shown again on every change, so progress stays visible even after it has
			// been hidden.
			this.owner.setTopBarVisible(true);
			this.owner.topBar.setProgress(newProgress);
		} catch (Throwable e) {
		}
	}
}
