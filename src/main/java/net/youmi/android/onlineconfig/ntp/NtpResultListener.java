package net.youmi.android.onlineconfig.ntp;

/**
 * Implemented by the host; called on the main thread.
 */
public interface NtpResultListener {

	/**
	 * @param reached
	 *            whether the network time has reached the date asked about; false when no time
	 *            server answered
	 */
	void onCheckIsReachNtpTimeFinish(boolean reached);
}
