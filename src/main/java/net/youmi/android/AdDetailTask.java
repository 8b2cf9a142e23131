/*
 * Runnable that makes one ad-detail request on whatever thread runs it, passing the stored
 * context, ad id, content and open mode with no progress callback, and discards the result.
 */
package net.youmi.android;

import android.content.Context;

final class AdDetailTask implements Runnable {
	private final int adId;
	private final String adContent;
	private final OpenMode openMode;
	private final Context context;

	AdDetailTask(Context context, int adId, String adContent, OpenMode openMode) {
		this.context = context;
		this.adId = adId;
		this.adContent = adContent;
		this.openMode = openMode;
	}

	@Override
	public final void run() {
		AdRequester.requestAdDetail(this.context, this.adId, this.adContent,
				this.openMode, null);
	}
}
