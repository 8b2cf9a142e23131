package net.youmi.android.appoffers;

/**
 * The screen shown by YoumiOffersActivity (the wall page or the video player), as the activity
 * sees it: keys, pause and resume, and release on destroy.
 */
interface OffersPage {

	/** BACK key; true when handled */
	boolean onBackPressed();

	/** VOLUME_UP key; true when handled */
	boolean onVolumeUpPressed();

	/** VOLUME_DOWN key; true when handled */
	boolean onVolumeDownPressed();

	void onPause();

	void onResume();

	void releaseResources();
}
