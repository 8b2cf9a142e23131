package net.youmi.android.appoffers;

import android.content.Context;

import java.util.List;

/**
 * Offer data for the wall page (bridge actions 5 and 9); the answer goes to the page as it came.
 */
class OfferApi {

	/** A page of the offer list, from /offers */
	static String fetchOffers(Context context, String slotId, String version, String status, String page,
			List<String> openPackages) {
		StringBuilder url = new StringBuilder(UrlBuilder.getServerUrl("/offers"));
		UrlBuilder.addParam(url, "appid", OffersSettings.getAppKey(context));
		UrlBuilder.addParam(url, "slot", slotId);
		UrlBuilder.addParam(url, "v", version);
		UrlBuilder.addParam(url, "status", status);
		UrlBuilder.addParam(url, "page", page);
		if (openPackages != null) {
			StringBuilder packages = new StringBuilder();
			for (int i = 0; i < openPackages.size(); i++) {
				if (i > 0) {
					packages.append(',');
				}
				packages.append(openPackages.get(i));
			}
			UrlBuilder.addParam(url, "pkgs", packages.toString());
		}
		return HttpHelper.get(context, url.toString());
	}

	/** The detail of one offer, from /detail */
	static String fetchOfferDetail(Context context, int offerId, String slotId, String version, int pageId,
			String deviceId, int status) {
		StringBuilder url = new StringBuilder(UrlBuilder.getServerUrl("/detail"));
		UrlBuilder.addParam(url, "appid", OffersSettings.getAppKey(context));
		UrlBuilder.addParam(url, "id", Integer.toString(offerId));
		UrlBuilder.addParam(url, "slot", slotId);
		UrlBuilder.addParam(url, "v", version);
		UrlBuilder.addParam(url, "page", Integer.toString(pageId));
		UrlBuilder.addParam(url, "did", deviceId);
		UrlBuilder.addParam(url, "status", Integer.toString(status));
		return HttpHelper.get(context, url.toString());
	}
}
