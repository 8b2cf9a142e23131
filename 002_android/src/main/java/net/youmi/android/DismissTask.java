package net.youmi.android;

final class DismissTask implements Runnable {

    private ProgressController progressController;

    DismissTask(ProgressController p) {
        this.progressController = p;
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
