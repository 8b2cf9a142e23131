/*
 * Queries the server's /status endpoint in the background with the app key and device token, then
 * reports the result to a CheckStatusNotifier on the UI thread. doInBackground yields the status
 * or null, and onPostExecute picks the response or failure callback from that.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * Asks /status for the offer status of the app and hands it to the host's notifier
 */
class StatusCheckTask extends AsyncTask<Void, Void, Integer> {

	private Context context;

	private CheckStatusNotifier notifier;

	StatusCheckTask(Context context, CheckStatusNotifier notifier) {
		this.context = context;
		this.notifier = notifier;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		try {
			StringBuilder url = new StringBuilder(UrlBuilder.getServerUrl("/status"));
			UrlBuilder.addParam(url, "appid", OffersSettings.getAppKey(context));
			UrlBuilder.addParam(url, "did", DeviceIdentity.getInstance(context).getDeviceToken());
			JSONObject json = JsonUtils.parseJson(HttpHelper.get(context, url.toString()));
			// -999 is the default when a value is missing. A missing or non-zero "c" code, or a
			// missing status, falls through to null, which onPostExecute reports as failure.
			if (json != null && JsonUtils.getInt(json, "c", -999) == 0) {
				int status = JsonUtils.getInt(json, "status", -999);
				if (status != -999) {
					return status;
				}
			}
		} catch (Throwable e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(Integer status) {
		try {
			if (status != null) {
				notifier.onCheckStatusResponse(context, status);
			} else {
				notifier.onCheckStatusFailed(context);
			}
		} catch (Throwable e) {
		}
	}
}
