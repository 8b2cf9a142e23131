package net.youmi.android.appoffers;

import android.content.Context;

/**
 * The shared runtime: the stored credentials, the device identity and the screen metrics, loaded
 * once per process (also when the system starts the activity before the host calls init).
 */
class SdkInitializer {

	static void init(Context context) {
		try {
			OffersSettings.getAppKey(context);
			OffersSettings.getUserId(context);
			DeviceIdentity.getInstance(context);
			ScreenMetrics.getInstance(context);
		} catch (Throwable e) {
		}
	}

	/** An awaited package has been installed */
	static void onPackageInstalled(Context context, String packageName) {
		Logger.info("installed: " + packageName);
	}
}
