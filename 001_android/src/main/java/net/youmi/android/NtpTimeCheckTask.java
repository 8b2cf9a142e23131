package net.youmi.android;

import net.youmi.android.util.MainThreadPoster;
import net.youmi.android.onlineconfig.ntp.NtpResultListener;

/**
 * Runs syncCheckIsReachNtpTime with the three values passed unchanged. It then posts the boolean
 * through MainThreadPoster instead of calling resultListener on this thread.
 */
class NtpTimeCheckTask implements Runnable {

	final AdManager adManager;
	final int ntpCheckValue1;
	final int ntpCheckValue2;
	final int ntpCheckValue3;

	final NtpResultListener resultListener;

	NtpTimeCheckTask(AdManager adManager, int ntpCheckValue1,
			int ntpCheckValue2, int ntpCheckValue3,
			NtpResultListener resultListener) {
		this.adManager = adManager;
		this.ntpCheckValue1 = ntpCheckValue1;
		this.ntpCheckValue2 = ntpCheckValue2;
		this.ntpCheckValue3 = ntpCheckValue3;

		this.resultListener = resultListener;
	}

	@Override
	public void run() {
		boolean reached = adManager.syncCheckIsReachNtpTime(ntpCheckValue1,
				ntpCheckValue2, ntpCheckValue3);

		MainThreadPoster.getInstance().post(new NtpTimeResultTask(this, reached));
	}
}
