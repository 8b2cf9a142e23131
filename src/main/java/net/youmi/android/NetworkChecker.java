package net.youmi.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetworkChecker {

	/**
	 * Asks the connectivity service through the context that AdSettings kept from the request.
	 */
	static boolean isConnected() {
		ConnectivityManager manager = (ConnectivityManager) AdSettings.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
