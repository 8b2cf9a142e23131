/*
 * Captures a shown-ad report's inputs once, at construction, so the report can run later from
 * whatever executes this Runnable.
 */
package net.youmi.android;

import android.content.Context;

/**
 * Runs AdManager.reportAdShown with the stored context, id and content.
 */
final class AdLoadTask implements Runnable {
	private final int adId;
	private final String adContent;
	private final Context context;

	AdLoadTask(Context context, int adId, String adContent) {
		this.context = context;
		this.adId = adId;
		this.adContent = adContent;
	}

	/**
	 * Each call sends the report again; nothing here marks it as done.
	 */
	@Override
	public final void run() {
		AdManager.reportAdShown(this.context, this.adId, this.adContent);
	}
}
