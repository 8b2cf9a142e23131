/*
 * Handles the progress dialog's button: it cancels the dialog and sets the controller's cancelled
 * flag, which isCancelled then reports.
 */
package net.youmi.android;

import android.content.DialogInterface;

final class CancelButtonListener implements android.content.DialogInterface.OnClickListener {

	private ProgressDialogTask progressDialogTask;

	CancelButtonListener(ProgressDialogTask task) {
		this.progressDialogTask = task;
	}

	public final void onClick(DialogInterface dialog, int which) {
		try {
			progressDialogTask.owner.dialog.cancel();
			progressDialogTask.owner.cancelled = true;
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 200);
		}
	}

}
