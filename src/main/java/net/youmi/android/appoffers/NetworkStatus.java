package net.youmi.android.appoffers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Network facts for the page (bridge action 7)
 */
class NetworkStatus {

	/** Whether a network interface other than loopback is up */
	static boolean isAvailable() {
		try {
			Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();
			while (e != null && e.hasMoreElements()) {
				NetworkInterface ni = e.nextElement();
				if (ni.isUp() && !ni.isLoopback()) {
					return true;
				}
			}
		} catch (Throwable e) {
		}
		return false;
	}

	/** Whether the active network is a mobile one */
	static boolean is3G(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
		} catch (Throwable e) {
			return false;
		}
	}

	/** Downstream bandwidth of the active network in kbit/s, 0 when unknown */
	static long getDownloadSpeed(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
			return nc == null ? 0 : nc.getLinkDownstreamBandwidthKbps();
		} catch (Throwable e) {
			return 0;
		}
	}
}
