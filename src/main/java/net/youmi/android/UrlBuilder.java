/*
 * Builds the request URLs for five server endpoints from a base address, a query and a fixed
 * source marker. Each base address is decoded on first use and kept in a static field, so later
 * calls reuse it. A blank address falls back to the sdk.server system property followed by the
 * endpoint's path.
 */
package net.youmi.android;

final class UrlBuilder {

	private static String site;

	private static String device;

	private static String channel;

	private static String app;
	
	private static String sdk;

	/**
	 * The query is appended with no separator, so params must carry its own leading "?", as
	 * RequestBuilder's queries do. "&src=3" always goes last.
	 */
	private static String appendParams(String url, String params) {
		StringBuilder s = new StringBuilder();
		s.append(url);
		String phoneinfo = "";
		s.append(phoneinfo);

		s.append(params);
		s.append("&src=");
		s.append(3);
		return s.toString();
	}

	static String buildSiteUrl(String params) {
		return appendParams(getSite(), params);
	}

	static String buildDeviceUrl(String params) {
		return appendParams(getDevice(), params);
	}

	static String buildChannelUrl(String params) {
		return appendParams(getChannel(), params);
	}

	static String buildAppUrl(String params) {
		return appendParams(getApp(), params);
	}

	static String buildSdkUrl(String params) {
		return appendParams(getSdk(), params);
	}

	/**
	 * A blank decoded address falls back to the sdk.server setting and the request's path.
	 */
	private static String orServer(String decoded, String path) {
		return "".equals(decoded) ? System.getProperty("sdk.server") + path : decoded;
	}

	/**
	 * A non-null field is returned without decoding again. It still passes through orServer, so a
	 * blank cached value also falls back to the property.
	 */
	private static String getSdk() {
		if (null != UrlBuilder.sdk) {
			return orServer(UrlBuilder.sdk, "/sdk");
		}

		try {
			// The first decoder's output is trimmed. If nothing is left, the second decoder's
			// output is kept as it is, untrimmed.
			if (UrlBuilder.sdk == null) {
				UrlBuilder.sdk = SearchBoxView.decodeString(DetailViewBuilder.encodedSdk, DetailViewBuilder.detailKey).trim();
				if (UrlBuilder.sdk.length() == 0) {
					UrlBuilder.sdk = net.youmi.android.StringDecoder.decodeString(DetailViewBuilder.encodedSdk, DetailViewBuilder.detailKey);
				}
			}

			// Only the fallback decode can leave null here, because the first result was already
			// trimmed. The field stays null, so the next call decodes again.
			if (UrlBuilder.sdk == null) {
				return "";
			}
		} catch (Exception e) {
		}

		return orServer(UrlBuilder.sdk, "/sdk");
	}
	
	/**
	 * Same steps as getSdk, with its own pair of decoders and the /site path.
	 */
	private static String getSite() {
		if (null != UrlBuilder.site) {
			return orServer(UrlBuilder.site, "/site");
		}

		try {
			if (UrlBuilder.site == null) {
				UrlBuilder.site = ProgressController.decodeString(AdSettings.encodedSite, CodeKeys.keySite).trim();
				if (UrlBuilder.site.length() == 0) {
					UrlBuilder.site = SearchBoxView.decodeString(AdSettings.encodedSite, CodeKeys.keySite);
				}
			}

			if (UrlBuilder.site == null) {
				return "";
			}
		} catch (Exception e) {
		}

		return orServer(UrlBuilder.site, "/site");
	}

	private static String getChannel() {
		if (null != UrlBuilder.channel) {
			return orServer(UrlBuilder.channel, "/channel");
		}

		try {
			if (UrlBuilder.channel == null) {
				// The channel address is first read with xorHexWithKey, then with the search box
				// decoder if the trimmed result is empty.
				UrlBuilder.channel = DetailViewBuilder.xorHexWithKey(AdSettings.encodedChannel, CodeKeys.keyChannel).trim();
				if (UrlBuilder.channel.length() == 0) {
					UrlBuilder.channel = SearchBoxView.decodeString(AdSettings.encodedChannel,
							CodeKeys.keyChannel);
				}
			}

			if (UrlBuilder.channel == null) {
				return "";
			}
		} catch (Exception e) {
		}

		return orServer(UrlBuilder.channel, "/channel");
	}

	private static String getDevice() {
		if (null != UrlBuilder.device) {
			return orServer(UrlBuilder.device, "/device");
		}

		try {
			if (UrlBuilder.device == null) {
				// Both attempts use the same decoder and input. The second differs only in keeping
				// the text untrimmed.
				UrlBuilder.device = StringDecoder.decodeString(DetailViewBuilder.encodedDevice, ProgressController.keyDevice)
						.trim();
				if (UrlBuilder.device.length() == 0) {
					UrlBuilder.device = StringDecoder.decodeString(DetailViewBuilder.encodedDevice,
							ProgressController.keyDevice);
				}
			}

			if (UrlBuilder.device == null) {
				return "";
			}
		} catch (Exception e) {
		}

		return orServer(UrlBuilder.device, "/device");
	}

	private static String getApp() {
		if (null != UrlBuilder.app) {
			return orServer(UrlBuilder.app, "/app");
		}

		try {
			// Same steps for the /app address, using the app key.
			if (UrlBuilder.app == null) {
				UrlBuilder.app = StringDecoder.decodeString(AdSettings.encodedApp, ProgressController.keyApp)
						.trim();
				if (UrlBuilder.app.length() == 0) {
					UrlBuilder.app = net.youmi.android.StringDecoder.decodeString(
							AdSettings.encodedApp, ProgressController.keyApp);
				}
			}

			if (UrlBuilder.app == null) {
				return "";
			}
		} catch (Exception e) {
		}

		return orServer(UrlBuilder.app, "/app");
	}
}
