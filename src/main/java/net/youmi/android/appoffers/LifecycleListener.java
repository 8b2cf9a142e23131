package net.youmi.android.appoffers;

import android.content.Context;

import java.io.File;

/**
 * Events of a video ad, from FileDownloader and VideoPlayerView through OfferManager to the page.
 * Each slot has one name, and none is shared with DownloadListener, since OffersView hears both.
 */
interface LifecycleListener {

	/** The download has started */
	void onTaskStarted(Context context, int id);

	/** Another download of the same file is running */
	void onTaskBusy(Context context, int id);

	/** Download progress */
	void onTaskProgress(Context context, int id, String text, int percent, int speed);

	/** The file is ready, downloaded now or found in place */
	void onFileReady(Context context, int id, File file, boolean internal, String slotId, String version, boolean withSound);

	/** The download failed */
	void onTaskFailed(Context context, int id, String title, String message);

	/** The video has played to its end */
	void onVideoCompleted(Context context, int id, String slotId, String version);

	/** The video is prepared and starts */
	void onVideoPrepared(Context context, int id);

	/** The video could not be played */
	void onVideoError(Context context, int id);
}
