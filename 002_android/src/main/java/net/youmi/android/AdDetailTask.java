package net.youmi.android;

import android.content.Context;

/**
 * Requests ad details with no callback, so no progress notices are sent.
 */
final class AdDetailTask implements Runnable {
	private final int adId;
	private final String adKey;
	private final OpenMode openMode;
	private final Context context;

	AdDetailTask(Context context, int i, String str, OpenMode openMode) {
		this.context = context;
		this.adId = i;
		this.adKey = str;
		this.openMode = openMode;
	}

	@Override
	public final void run() {
		AdRequester.requestAdDetail(this.context, this.adId, this.adKey,
				this.openMode, null);
	}
}
