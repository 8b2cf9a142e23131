package net.youmi.android;

import net.youmi.android.util.MainThreadPoster;
import net.youmi.android.onlineconfig.ntp.NtpResultListener;

/**
 * Runs syncCheckIsReachNtpTime with the date passed unchanged. It then posts the boolean
 * through MainThreadPoster instead of calling resultListener on this thread.
 */
class NtpTimeCheckTask implements Runnable {

	final AdManager adManager;
	final int year;
	final int month;
	final int day;

	final NtpResultListener resultListener;

	NtpTimeCheckTask(AdManager adManager, int year,
			int month, int day,
			NtpResultListener resultListener) {
		this.adManager = adManager;
		this.year = year;
		this.month = month;
		this.day = day;

		this.resultListener = resultListener;
	}

	@Override
	public void run() {
		boolean reached = adManager.syncCheckIsReachNtpTime(year,
				month, day);

		MainThreadPoster.getInstance().post(new NtpTimeResultTask(this, reached));
	}
}
