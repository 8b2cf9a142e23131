package net.youmi.android;

/**
 * Shows an ad on a view, either at once through display or on its own thread with the fields
 * set.
 */
final class AdLoadTask2 implements Runnable {

	AdItem ad;

	AdView adView;

	@Override
	public final void run() {
		display(adView, ad);
	}

	final void display(AdView adView, AdItem ad) {
		try {
			adView.displayAd(ad);
		} catch (Exception e) {
			AdLogger.logError(e.getMessage());
		}
	}
}
