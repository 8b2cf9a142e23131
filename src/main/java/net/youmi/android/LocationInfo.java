/*
 * Stores the five string fields of one parsed location entry; each getter returns what its setter
 * stored, with no null or format checks.
 */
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

	final void setLcid(String lcid) {
		this.lcid = lcid;
	}

	final String getLcid() {
		return this.lcid;
	}

	/**
	 * Latitude and longitude stay as text and are never parsed to numbers, so any string is
	 * accepted.
	 */
	final void setLat(String lat) {
		this.lat = lat;
	}

	final String getLat() {
		return this.lat;
	}

	final void setLon(String lon) {
		this.lon = lon;
	}

	final String getLon() {
		return this.lon;
	}

	final void setTitle(String title) {
		this.title = title;
	}

	final String getTitle() {
		return this.title;
	}

	final void setUrl(String url) {
		// Trims surrounding whitespace; null stays null.
		if (url != null) {
			url = url.trim();
		}
		this.url = url;
	}

	final String getUrl() {
		return this.url;
	}
}
