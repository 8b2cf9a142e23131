package net.youmi.android.appoffers;

/**
 * Leaves the error page: loads the offer page again
 */
class HideErrorRunnable implements Runnable {

	final OffersView owner;

	HideErrorRunnable(OffersView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			owner.loadOffer();
		} catch (Throwable e) {
		}
	}
}
