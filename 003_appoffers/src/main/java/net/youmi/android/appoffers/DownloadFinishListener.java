package net.youmi.android.appoffers;

/**
 * Told when an ApkDownloadTask has finished
 */
interface DownloadFinishListener {

    void onTaskFinished();
}
