package net.youmi.android;

/**
 * Holder for one "locations" entry; only url is normalised.
 */
final class LocationInfo extends AdDataBase {
	private String lcid;

	private String lat;

	private String lon;

	private String title;

	private String url;

	final void setLcid(String str) {
		this.lcid = str;
	}

	final String getLcid() {
		return this.lcid;
	}

	final void setLat(String str) {
		this.lat = str;
	}

	final String getLat() {
		return this.lat;
	}

	final void setLon(String str) {
		this.lon = str;
	}

	final String getLon() {
		return this.lon;
	}

	final void setTitle(String str) {
		this.title = str;
	}

	final String getTitle() {
		return this.title;
	}

	final void setUrl(String str) {
		// Trims surrounding whitespace; null stays null.
		if (str != null) {
			str = str.trim();
		}
		this.url = str;
	}

	final String getUrl() {
		return this.url;
	}
}
