/*
 * Runnable posted by ProgressController that adds a step to the dialog's current progress and
 * updates its message.
 */
package net.youmi.android;

final class AdvanceProgressTask implements Runnable {

	private ProgressController owner;
	private final int percent;
	private final String message;

	AdvanceProgressTask(ProgressController progressController, int percent, String message) {
		this.owner = progressController;
		this.percent = percent;
		this.message = message;
	}

	@Override
	public final void run() {
		try {
			int current = this.owner.dialog.getProgress();
			int updated;
			// A step that would take the total below 0 or above 100, for example 90 plus 20, is
			// dropped, and the message is left unchanged too.
			if ((((updated = (current + this.percent)) < 0)) || (updated > 100)) {
				return;
			}

			this.owner.dialog.setProgress(updated);
			this.owner.dialog.setMessage(this.message);
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 87);
		}
	}

}
