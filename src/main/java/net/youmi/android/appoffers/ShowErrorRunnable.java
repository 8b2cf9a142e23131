package net.youmi.android.appoffers;

/**
 * Shows the inline error page (with its retry link) in the owner's web view
 */
class ShowErrorRunnable implements Runnable {

	final OffersView owner;

	ShowErrorRunnable(OffersView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			owner.webView.loadDataWithBaseURL(null, owner.buildErrorPage(0), "text/html", "UTF-8", null);
		} catch (Throwable e) {
		}
	}
}
