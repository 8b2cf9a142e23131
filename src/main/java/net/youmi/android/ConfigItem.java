/*
 * Holder for a URL, a title and a WAP id. The setters store values unchecked, so each getter may
 * return null.
 */
package net.youmi.android;

final class ConfigItem extends AdDataBase {

	private String url;

	private String title;

	private String wapId;

	final void setUrl(String url) {
		this.url = url;
	}

	final String getUrl() {
		return this.url;
	}

	final void setTitle(String title) {
		this.title = title;
	}

	final String getTitle() {
		return this.title;
	}

	final void setWapId(String wapId) {
		this.wapId = wapId;
	}

	final String getWapId() {
		return this.wapId;
	}

}
