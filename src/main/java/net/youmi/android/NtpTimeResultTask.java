/*
 * Holds the result of an NTP time check and, when run, passes the reached flag to the parent
 * task's result listener.
 */
package net.youmi.android;

class NtpTimeResultTask implements Runnable {
	final NtpTimeCheckTask parentTask;
	final boolean reached;

	NtpTimeResultTask(NtpTimeCheckTask parentTask, boolean reached) {
		this.parentTask = parentTask;
		this.reached = reached;
	}

	@Override
	public void run() {
		parentTask.resultListener.onCheckIsReachNtpTimeFinish(reached);
	}

}
