/*
 * Runnable posted by onMessage that replaces the dialog message and resets progress to 0, logging
 * code 91 if the dialog is missing.
 */
package net.youmi.android;

final class SetMessageTask implements Runnable {

	private ProgressController owner;
	private final String message;

	SetMessageTask(ProgressController progressController, String message) {
		this.owner = progressController;
		this.message = message;
	}

	@Override
	public final void run() {
		try {
			this.owner.dialog.setMessage(this.message);
			this.owner.dialog.setProgress(0);
		} catch (Exception ex) {
			AdLogger.logErrorCode(ex.getMessage(), 91);
		}
	}
}
