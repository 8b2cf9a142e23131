package net.youmi.android.update;

/**
 * Implemented by the host; called on the main thread.
 */
public interface CheckAppUpdateCallBack {

	/**
	 * @param updateInfo
	 *            null when there is no newer version or the check failed
	 */
	void onCheckAppUpdateFinish(AppUpdateInfo updateInfo);
}
