package net.youmi.android;

/**
 * Base of the detail-page entries. The flag makes each entry's event go out at most once.
 */
class AdDataBase {

	private boolean reported = false;

	final boolean isReported() {
		return reported;
	}

	final void markReported(boolean reported) {
		this.reported = reported;
	}
}
