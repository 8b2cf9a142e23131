package net.youmi.android.appoffers;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

/**
 * Request addresses of the offer service. The service address is hidden; its base comes from the
 * system property sdk.server, followed by the path of the request's purpose.
 */
final class UrlBuilder {

	static String getServerUrl(String path) {
		return System.getProperty("sdk.server") + path;
	}

	/** Appends name=value to the query of the url, the value URL-encoded */
	static void addParam(StringBuilder url, String name, String value) {
		try {
			url.append(url.indexOf("?") > -1 ? '&' : '?');
			url.append(name).append('=');
			if (value != null) {
				url.append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * The init address: app id, device id, request id and the response content key as one
	 * '&'-separated parameter block, protected with the request content key.
	 */
	static String buildInitUrl(Context context, String initUrl, String requestContentKey, String responseContentKey,
			String requestId) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ParamEncoder.writeParam(OffersSettings.getAppKey(context), baos);
			baos.write('&');
			ParamEncoder.writeParam(DeviceIdentity.getInstance(context).getDeviceToken(), baos);
			baos.write('&');
			ParamEncoder.writeParam(requestId, baos);
			baos.write('&');
			ParamEncoder.writeParam(responseContentKey, baos);

			String params = XorCipher.encrypt(new String(baos.toByteArray(), "UTF-8"), requestContentKey);

			StringBuilder url = new StringBuilder(initUrl);
			addParam(url, "p", params);
			return url.toString();
		} catch (Throwable e) {
		}
		return initUrl;
	}
}
