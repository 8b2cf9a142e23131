/*
 * Runs the receiver's install listener, if one is set, with its context and offer id, and swallows
 * any Throwable the callback raises.
 */
package net.youmi.android.appoffers;

/**
 * 执行回调，但是允许捕获所有异常，防止广告引发接入方异常
 */
class CallbackRunner implements Runnable {

	final PackageInstallReceiver receiver;

	CallbackRunner(PackageInstallReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		try {
			if (this.receiver.listener != null) {
				this.receiver.listener.onPackageInstalled(this.receiver.context, this.receiver.offerId);
			}
		} catch (Throwable ignored) {
		}

	}
}
