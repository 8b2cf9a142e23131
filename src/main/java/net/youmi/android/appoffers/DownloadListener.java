package net.youmi.android.appoffers;

import android.content.Context;

import java.io.File;

/**
 * Events of an APK download, from DownloadTask through OfferDispatcher and ListenerBroadcaster to
 * the page. Each slot has one name, so every event reaches the handler of that slot.
 */
interface DownloadListener {

	/** The download has started */
	void onDownloadStarted(Context context, int offerId);

	/** Another download of the same file is running */
	void onDownloadBusy(Context context, int offerId);

	/** The package of the offer has been installed */
	void onPackageInstalled(Context context, int offerId);

	/** A valid file was already present */
	void onFileCached(Context context, int offerId, File file, boolean internal);

	/** The file has just been downloaded */
	void onFileDownloaded(Context context, int offerId, File file, boolean internal);

	/** Download progress */
	void onProgress(Context context, int offerId, String text, int percent, int speed);

	/** The download failed */
	void onDownloadFailed(Context context, int offerId, String title, String message);
}
