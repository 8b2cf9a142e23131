package net.youmi.android;

/**
 * Progress notices of a detail request.
 */
interface AdRequestCallback {

	void onMessage(String message);

	void onComplete();

	void onSetProgress(int progress, String message);

	void onAdvanceProgress(int progress, String message);
}
