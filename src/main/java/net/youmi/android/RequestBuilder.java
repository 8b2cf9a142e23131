package net.youmi.android;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the query of each request: "?aid=" app id "&id=" key id "&p=" and the other parameters
 * encoded by ParamEncoder under the key id. The query goes straight after the base URL.
 */
final class RequestBuilder {

	static String buildLoadParams(Context context, int adW, int adH) throws UnsupportedEncodingException {
		StringBuilder sb = commonParams(context);
		sb.append("&w=").append(adW);
		sb.append("&h=").append(adH);
		sb.append("&et=").append(AdManager.getElapsedTime());
		return wrap(sb.toString(), 0);
	}

	static String buildShowParams(Context context, int adId, String content) throws UnsupportedEncodingException {
		StringBuilder sb = commonParams(context);
		sb.append("&sd=").append(encodeQuery(content));
		return wrap(sb.toString(), adId);
	}

	static String buildClickParams(Context context, int adId, String content) throws UnsupportedEncodingException {
		StringBuilder sb = commonParams(context);
		sb.append("&sd=").append(encodeQuery(content));
		return wrap(sb.toString(), adId);
	}

	/**
	 * @param slotId
	 *            the detail's ad id
	 * @param adId
	 *            the id of the entry acted on
	 * @param type
	 *            0 dial, 1 sms, 2 map, 3 download, 4 wap, 5 search
	 */
	static String buildEventParams(Context context, int slotId, String adId, int type)
			throws UnsupportedEncodingException {
		StringBuilder sb = commonParams(context);
		sb.append("&eid=").append(encodeQuery(adId));
		sb.append("&type=").append(type);
		return wrap(sb.toString(), slotId);
	}

	static String buildStartParams(Context context, String manufacturer, String model, String release,
			String language, String screen) throws UnsupportedEncodingException {
		StringBuilder sb = commonParams(context);
		sb.append("&mf=").append(encodeQuery(manufacturer));
		sb.append("&md=").append(encodeQuery(model));
		sb.append("&os=").append(encodeQuery(release));
		sb.append("&lang=").append(encodeQuery(language));
		sb.append("&scr=").append(encodeQuery(screen));
		return wrap(sb.toString(), 0);
	}

	static String encodeQuery(String text) throws UnsupportedEncodingException {
		return URLEncoder.encode(text, "UTF-8");
	}

	/**
	 * The stored settings and the device: app secret, app version, test flag, device id and
	 * package.
	 */
	private static StringBuilder commonParams(Context context) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		sb.append("sec=").append(encodeQuery(AdConfig.getAppSec()));
		sb.append("&ver=").append(encodeQuery(AdConfig.getAppVersion()));
		sb.append("&test=").append(AdSettings.isTestMode(context) ? 1 : 0);
		sb.append("&did=").append(encodeQuery(getDeviceId(context)));
		sb.append("&pn=").append(encodeQuery(context.getPackageName()));
		return sb;
	}

	private static String wrap(String params, int id) throws UnsupportedEncodingException {
		return "?aid=" + encodeQuery(AdConfig.getAppId()) + "&id=" + id + "&p="
				+ ParamEncoder.encodeParams(params, id);
	}

	/**
	 * The READ_PHONE_STATE id, or "" where the platform gives none or refuses it.
	 */
	private static String getDeviceId(Context context) {
		try {
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if (id != null) {
				return id;
			}
		} catch (Exception e) {
			AdLogger.logError(e.getMessage());
		}
		return "";
	}
}
