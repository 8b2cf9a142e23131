/*
 * Runs on a thread started by AdTracker and sends one ad event with the slot, id and type it was
 * built with; any exception is logged with code 102 and not retried.
 */
package net.youmi.android;

import android.content.Context;

final class ReportTask implements Runnable {

	private final Context context;

	private final int slotId;

	private final String adId;

	private final int reportType;

	ReportTask(Context context, int slotId, String adId, int reportType) {
		this.context = context;
		this.slotId = slotId;
		this.adId = adId;
		this.reportType = reportType;
	}

	@Override
	public final void run() {
		try {
			AdRequester.sendAdEvent(this.context, this.slotId, this.adId,
					this.reportType);
		} catch (Exception ex) {
			AdLogger.logErrorCode(ex.getMessage(), 102);
		}

	}

}
