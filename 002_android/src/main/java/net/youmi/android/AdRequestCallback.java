package net.youmi.android;

/**
 * Progress notices of a detail request. onError sets the progress, onFailure advances it.
 */
interface AdRequestCallback {

	void onMessage(String message);

	void onComplete();

	void onError(int progress, String message);

	void onFailure(int progress, String message);
}
