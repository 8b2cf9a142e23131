package net.youmi.android.appoffers;

/**
 * The screen shown by YoumiOffersActivity (the wall page or the video player), as the activity
 * sees it: keys, pause and resume, and release on destroy.
 */
interface DownloadEventListener {

	/** BACK key; true when handled */
	boolean onBackPressed();

	/** VOLUME_UP key; true when handled */
	boolean isRefreshing();

	/** VOLUME_DOWN key; true when handled */
	boolean isAnimating();

	void onPause();

	void onResume();

	void releaseResources();
}
