package net.youmi.android;

import android.content.Context;

/**
 * Runs AdManager.isAdReady with the stored context, id and key.
 */
final class AdLoadTask implements Runnable {
	private final int adId;
	private final String adKey;
	private final Context context;

	AdLoadTask(Context context, int i, String str) {
		this.context = context;
		this.adId = i;
		this.adKey = str;
	}

	@Override
	public final void run() {
		AdManager.isAdReady(this.context, this.adId, this.adKey);
	}
}
