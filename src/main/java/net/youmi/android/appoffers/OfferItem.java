/*
 * Plain holder for the fields the page sends, filled through its setters and read by
 * NotificationScheduler and OfferInstaller through its getters. The id field does two jobs: for a
 * download it is the offer id, and for a notification it is the delay in milliseconds, where a
 * negative value is treated as zero.
 */
package net.youmi.android.appoffers;

/**
 * An item handed over by the page: an offer to download (bridge action 3) or a notification to
 * schedule (action 2, where the id holds the time).
 */
class OfferItem {

	/**
	 * Passed to setAutoCancel, so true removes the notification once it is tapped.
	 */
	private boolean autoHide;

	private String title;

	/**
	 * Serves as both the notification id and the PendingIntent request code, so a second item with
	 * the same value replaces the earlier notification.
	 */
	private int notifyId;

	private int id;

	private String slotId;

	private String version;

	private String packageName;

	private String downloadUrl;

	/**
	 * This field, autoInstall and userId have setters only and no getters.
	 */
	private String icon;

	private int autoInstall;

	/**
	 * OfferInstaller copies this into the download request's hash, which the downloaded file's md5
	 * must match.
	 */
	private String moreParams;

	private String userId;

	void setAutoHide(boolean autoHide) {
		this.autoHide = autoHide;
	}

	boolean isAutoHide() {
		return autoHide;
	}

	void setTitle(String title) {
		this.title = title;
	}

	String getTitle() {
		return title;
	}

	void setNotifyId(int notifyId) {
		this.notifyId = notifyId;
	}

	int getNotifyId() {
		return notifyId;
	}

	void setId(int id) {
		this.id = id;
	}

	int getId() {
		return id;
	}

	void setSlotId(String slotId) {
		this.slotId = slotId;
	}

	String getSlotId() {
		return slotId;
	}

	void setVersion(String version) {
		this.version = version;
	}

	String getVersion() {
		return version;
	}

	void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	String getPackageName() {
		return packageName;
	}

	void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	String getDownloadUrl() {
		return downloadUrl;
	}

	void setIcon(String icon) {
		this.icon = icon;
	}

	void setAutoInstall(int autoInstall) {
		this.autoInstall = autoInstall;
	}

	void setMoreParams(String moreParams) {
		this.moreParams = moreParams;
	}

	String getMoreParams() {
		return moreParams;
	}

	void setUserId(String userId) {
		this.userId = userId;
	}
}
