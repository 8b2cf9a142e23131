/*
 * Builds a GET url for the /event endpoint from the app key, the device token and the event's
 * numbers, then fetches it through HttpHelper, either on the caller's thread or on a new one. The
 * four package methods differ only in the event code they pass to send. Each returns whether the
 * request was built and dispatched, not whether the server accepted it.
 */
package net.youmi.android.appoffers;

import android.content.Context;

/**
 * Reports offer events to /event: download start (1), download complete (2), package installed (3)
 * and video played (4). Each report is sent on a thread of its own, unless sync is set.
 */
class DownloadEventReporter implements Runnable {

	private final Context context;

	private final String url;

	private DownloadEventReporter(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			// The response is never looked at and any failure is dropped, so a report is
			// fire-and-forget.
			HttpHelper.get(context, url);
		} catch (Throwable e) {
		}
	}

	private static boolean send(Context context, int event, int id, String slotId, String version, String packageName,
			boolean sync) {
		try {
			StringBuilder url = new StringBuilder(UrlBuilder.getServerUrl("/event"));
			UrlBuilder.addParam(url, "appid", OffersSettings.getAppKey(context));
			UrlBuilder.addParam(url, "did", DeviceIdentity.getInstance(context).getDeviceToken());
			UrlBuilder.addParam(url, "e", Integer.toString(event));
			UrlBuilder.addParam(url, "id", Integer.toString(id));
			UrlBuilder.addParam(url, "a", slotId);
			UrlBuilder.addParam(url, "b", version);
			// The package parameter is left out when null; report (event 4) always passes null
			// here.
			if (packageName != null) {
				UrlBuilder.addParam(url, "pkg", packageName);
			}
			DownloadEventReporter reporter = new DownloadEventReporter(context, url.toString());
			if (sync) {
				reporter.run();
			} else {
				// With sync false, a true result only means the thread was started.
				new Thread(reporter).start();
			}
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	static boolean reportStart(Context context, int taskId, String slotId, String version, String packageName,
			boolean sync) {
		return send(context, 1, taskId, slotId, version, packageName, sync);
	}

	static boolean reportComplete(Context context, int taskId, String slotId, String version, String packageName,
			boolean sync) {
		return send(context, 2, taskId, slotId, version, packageName, sync);
	}

	static boolean reportInstalled(Context context, int offerId, String slotId, String version, String packageName,
			boolean sync) {
		return send(context, 3, offerId, slotId, version, packageName, sync);
	}

	static boolean report(Context context, int id, String slotId, String version, boolean sync) {
		return send(context, 4, id, slotId, version, null, sync);
	}
}
