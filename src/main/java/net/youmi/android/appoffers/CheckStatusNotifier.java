package net.youmi.android.appoffers;

import android.content.Context;

/**
 * Receives the answer of {@link YoumiOffersManager#checkStatus(Context, CheckStatusNotifier)} on
 * the main thread.
 */
public interface CheckStatusNotifier {

	/**
	 * The offer status of the app: 0 normal, 1 test mode, 2 app abnormal, 3 device invalid
	 */
	void onCheckStatusResponse(Context context, int status);

	/** The status could not be read */
	void onCheckStatusFailed(Context context);
}
