/*
 * Builds the GET URLs for the native offer list and its install reports. Each URL starts from a
 * server path and carries the app key, the user id and the device token. reportInstalled also
 * sends its request through HttpHelper itself.
 */
package net.youmi.android.appoffers;

import android.content.Context;

import java.util.ArrayList;

/**
 * Requests of the native offer list: the list (/list) and the install reports (/report)
 */
class OfferStorage {

    /** The offer list of this app and user */
    static String buildListUrl(Context context) {
        StringBuilder url = new StringBuilder(UrlBuilder.getServerUrl("/list"));
        UrlBuilder.addParam(url, "appid", OffersSettings.getAppKey(context));
        UrlBuilder.addParam(url, "uid", OffersSettings.getUserId(context));
        // The app's version code, sent as decimal text.
        UrlBuilder.addParam(url, "v", Integer.toString(OffersSettings.getVersionCode(context)));
        UrlBuilder.addParam(url, "did", DeviceIdentity.getInstance(context).getDeviceToken());
        return url.toString();
    }

    /** The install report of a downloaded offer, with the screen's sides */
    static String buildReportUrl(Context context, DownloadRecord record, int shortSide, int longSide) {
        StringBuilder url = new StringBuilder(UrlBuilder.getServerUrl("/report"));
        UrlBuilder.addParam(url, "appid", OffersSettings.getAppKey(context));
        UrlBuilder.addParam(url, "uid", OffersSettings.getUserId(context));
        UrlBuilder.addParam(url, "did", DeviceIdentity.getInstance(context).getDeviceToken());
        UrlBuilder.addParam(url, "id", Integer.toString(record.offerId));
        UrlBuilder.addParam(url, "pkg", record.getPackageName());
        // The short side goes out as w and the long side as h, so the same screen reports the same
        // pair in either orientation.
        UrlBuilder.addParam(url, "w", Integer.toString(shortSide));
        UrlBuilder.addParam(url, "h", Integer.toString(longSide));
        return url.toString();
    }

    /** Reports the offers of the list found installed */
    static void reportInstalled(Context context, ArrayList offerIds) {
        // Offer ids are joined by commas with no trailing comma: [3, 8, 12] gives 3,8,12.
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < offerIds.size(); i++) {
            if (i > 0) {
                ids.append(',');
            }
            ids.append(offerIds.get(i));
        }
        StringBuilder url = new StringBuilder(UrlBuilder.getServerUrl("/report"));
        UrlBuilder.addParam(url, "appid", OffersSettings.getAppKey(context));
        UrlBuilder.addParam(url, "uid", OffersSettings.getUserId(context));
        UrlBuilder.addParam(url, "did", DeviceIdentity.getInstance(context).getDeviceToken());
        UrlBuilder.addParam(url, "ids", ids.toString());
        // The returned text is not used; only the request itself matters.
        HttpHelper.get(context, url.toString());
    }
}
