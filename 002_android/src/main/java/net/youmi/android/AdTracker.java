package net.youmi.android;

import android.content.Context;

import java.util.ArrayList;

/**
 * Holds one response's ad lists. Each entry's flag makes its event go out at most once.
 */
final class AdTracker {

	private int slotId;

	private String title;

	private String url;

	private String brand;

	private String summary;

	private ArrayList gifAds;

	private ArrayList iconAds;

	private ArrayList imageAds;

	private ArrayList textAds;

	private AdData splash;

	private ContentInfo callback;

	final void setSlotId(int slotId) {
		this.slotId = slotId;
	}

	final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Title, url and summary read as "" when unset, but getBrand can return null.
	 */
	final String getTitle() {
		if (this.title == null) {
			return "";
		}
		return this.title;
	}

	final void setUrl(final String url) {
		this.url = url;
	}

	final String getUrl() {
		if (this.url == null) {
			return "";
		}
		return this.url;
	}

	final void setBrand(final String brand) {
		this.brand = brand;
	}

	final String getBrand() {
		return this.brand;
	}

	final void setSummary(String summary) {
		this.summary = summary;
	}

	final String getSummary() {
		if (this.summary == null) {
			return "";
		}
		return this.summary;
	}

	final void setGifAds(ArrayList gifAds) {
		this.gifAds = gifAds;
	}

	final ArrayList getGifAds() {
		return gifAds;
	}

	final void setIconAds(ArrayList iconAds) {
		this.iconAds = iconAds;
	}

	final ArrayList getIconAds() {
		return this.iconAds;
	}

	final void setImageAds(ArrayList imageAds) {
		this.imageAds = imageAds;
	}

	final ArrayList getImageAds() {
		return imageAds;
	}

	final void setTextAds(ArrayList textAds) {
		this.textAds = textAds;
	}

	final ArrayList getTextAds() {
		return textAds;
	}

	final void setSplash(AdData splash) {
		this.splash = splash;
	}

	final AdData getSplash() {
		return splash;
	}

	final void setCallback(ContentInfo callback) {
		this.callback = callback;
	}

	final ContentInfo getCallback() {
		return callback;
	}

	/**
	 * adType picks the list: 0 and 1 gifAds, 2 imageAds, 3 iconAds, 4 textAds, 5 the splash. Null,
	 * blank or unmatched ids send nothing. Only the first matching unflagged entry is reported.
	 */
	final void reportEvent(Context context, String adId, int adType) {
		if (adId == null) {
			return;
		}
		try {
			final String rawId = adId;
			// List ids are compared against the trimmed id.
			adId = adId.trim();
			if (adId.length() == 0) {
				return;
			}
			switch (adType) {
			case 0:
				if (this.gifAds != null && 0 < this.gifAds.size()) {
					for (int i = 0; i < this.gifAds.size(); i++) {
						ConfigState cs = (ConfigState) this.gifAds.get(i);
						if (cs != null && cs.getText().equals(adId)
								&& !cs.isFirst()) {
							this.startReport(context, this.slotId, adId, adType);
							// The flag is set once the thread starts, so a failed send is not
							// retried.
							cs.markFirst(true);
							break;
						}
					}
				}
				break;
			case 1:
				// Uses gifAds with a separate flag, so one gif id can be reported once as type 0
				// and once as type 1.
				if (this.gifAds != null && 0 < this.gifAds.size()) {
					for (int i = 0; i < this.gifAds.size(); i++) {
						ConfigState cs = (ConfigState) this.gifAds.get(i);
						if (cs != null && cs.getText().equals(adId)
								&& !cs.isSecond()) {
							this.startReport(context, this.slotId, adId, adType);
							cs.markSecond(true);
							break;
						}
					}

				}
				break;
			case 2:
				if (this.imageAds != null && 0 < this.imageAds.size()) {
					for (int i = 0; i < this.imageAds.size(); i++) {
						LocationInfo cs = (LocationInfo) this.imageAds.get(i);
						if (cs != null && cs.getLcid().equals(adId)
								&& !cs.isReported()) {
							this.startReport(context, this.slotId, adId, adType);
							cs.markReported(true);
							break;
						}
					}

				}
				break;
			case 3:
				if (this.iconAds != null && 0 < this.iconAds.size()) {
					for (int i = 0; i < this.iconAds.size(); i++) {
						ContentItem cs = (ContentItem) this.iconAds.get(i);
						if (cs != null && cs.getTrackingId().equals(adId)
								&& !cs.isReported()) {
							this.startReport(context, this.slotId, adId, adType);
							cs.markReported(true);
							break;
						}
					}

				}
				break;
			case 4:
				if (this.textAds != null && 0 < this.textAds.size()) {
					for (int i = 0; i < this.textAds.size(); i++) {
						ConfigItem ci = (ConfigItem) this.textAds.get(i);
						if (ci != null && ci.getExtra().equals(adId)
								&& !ci.isReported()) {
							this.startReport(context, this.slotId, adId, adType);
							ci.markReported(true);
							break;
						}
					}

				}
				break;
			case 5:
				if (this.splash != null && !this.splash.isReported()) {
					if (this.splash.getAdId() != null
							&& this.splash.getAdId().equals(adId.trim())) {
						// the splash report sends the id as it was passed in
						this.startReport(context, this.slotId, rawId, adType);
						this.splash.markReported(true);
					}
				}
				break;
			}
		} catch (Exception ex) {
			// Also catches a ClassCastException when a list holds another class, and the event is
			// dropped.
			AdLogger.logErrorCode(ex.getMessage(), 101);
		}
	}

	/**
	 * Each report gets a new thread, so the caller never waits on sendAdEvent.
	 */
	private static void startReport(Context context, int slotId, String adId,
			int adType) {
		try {
			new Thread(new ReportTask(context, slotId, adId, adType)).start();
		} catch (Exception ex) {
			AdLogger.logErrorCode(ex.getMessage(), 103);
		}
	}
}
