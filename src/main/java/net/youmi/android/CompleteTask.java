/*
 * Runnable that fills the progress dialog to 100 and then closes it, logging code 88 if the dialog
 * is missing.
 */
package net.youmi.android;

final class CompleteTask implements Runnable {

	private ProgressController owner;

	CompleteTask(ProgressController progressController) {
		this.owner = progressController;
	}

	@Override
	public final void run() {
		try {
			this.owner.dialog.setProgress(100);
			this.owner.dialog.cancel();
		} catch (Exception ex) {
			AdLogger.logErrorCode(ex.getMessage(), 88);
		}
	}

}
