/*
 * Fetches a URL with a new client for each call. Any failure, non-2xx status or missing body gives
 * null, and the finally block always aborts the request and shuts the connection manager down.
 */
package net.youmi.android.appoffers;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class HttpHelper {

	/**
	 * GET the url; the body as text on a 2xx answer, else null
	 */
	static String get(Context context, String url) {
		DefaultHttpClient client = null;
		HttpGet get = null;
		try {
			if (url == null) {
				return null;
			}
			// A null listener leaves the client's default redirect handling, with no address
			// reported.
			client = HttpClientFactory.createClient(context, null);
			get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode >= 200 && statusCode < 300) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					return EntityUtils.toString(entity, "UTF-8");
				}
			}
		} catch (Throwable e) {
		} finally {
			try {
				if (get != null) {
					// Aborting after the body is read does no harm, and it releases the connection
					// when the body was never consumed, such as on a 404.
					get.abort();
				}
			} catch (Throwable e) {
			}
			try {
				if (client != null) {
					client.getConnectionManager().shutdown();
				}
			} catch (Throwable e) {
			}
		}
		return null;
	}
}
