package net.youmi.android.appoffers;

/**
 * Told when an ApkDownloadTask has finished
 */
interface ImageLoadListener {

    void onTaskFinished();
}
