/*
 * Runnable posted by onSetProgress that sets the dialog to an absolute percentage and message. The
 * controller has already limited the value to 0 through 100, and a missing dialog is logged with
 * code 86.
 */
package net.youmi.android;

final class SetProgressTask implements Runnable {

    private ProgressController owner;
    private final int percent;
    private final String message;

    SetProgressTask(ProgressController progressController,
            int percent, String message) {
        this.owner = progressController;
        this.percent = percent;
        this.message = message;
    }

    @Override
    public final void run() {
        try {
            this.owner.dialog.setProgress(this.percent);
            this.owner.dialog.setMessage(this.message);
        } catch (Exception e) {
            AdLogger.logErrorCode(e.getMessage(), 86);
        }
    }

}
