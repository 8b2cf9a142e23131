/*
 * Runnable posted by onComplete that closes the progress dialog without setting its progress; a
 * missing dialog is logged with code 90.
 */
package net.youmi.android;

final class DismissTask implements Runnable {

    private ProgressController progressController;

    DismissTask(ProgressController progressController) {
        this.progressController = progressController;
    }

    @Override
    public final void run() {
        try {
            this.progressController.dialog.cancel();
        } catch (Exception ex) {
            AdLogger.logErrorCode(ex.getMessage(), 90);
        }
    }

}
