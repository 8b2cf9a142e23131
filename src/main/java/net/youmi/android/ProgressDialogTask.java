/*
 * Runnable posted by show that creates the controller's horizontal ProgressDialog with the title
 * and one button wired to CancelButtonListener, then shows it. Until it runs, the dialog field
 * stays unset and the other tasks fail and log.
 */
package net.youmi.android;

import android.app.ProgressDialog;

final class ProgressDialogTask implements Runnable {

	ProgressController owner;
	private final String title, buttonLabel;

	ProgressDialogTask(ProgressController progressController, String title, String buttonLabel) {
		this.owner = progressController;
		this.title = title;
		this.buttonLabel = buttonLabel;
	}

	@Override
	public final void run() {
		try {
			this.owner.dialog = new ProgressDialog(this.owner.context);
			this.owner.dialog.setTitle(this.title);
			this.owner.dialog.setMessage("");

			this.owner.dialog.setIndeterminate(false);
			// The back key cannot close the dialog; only the button or the controller's tasks can.
			this.owner.dialog.setCancelable(false);

			this.owner.dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			this.owner.dialog.setButton(this.buttonLabel,
					new CancelButtonListener(this));
			this.owner.dialog.show();
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 199);
		}
	}

}
