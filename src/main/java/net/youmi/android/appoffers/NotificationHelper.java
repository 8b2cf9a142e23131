/*
 * Each instance owns one notification id from a class-wide counter and always posts under it, so
 * progress, failure and completion replace one another in a single entry. The shared show method
 * gets a builder from NotificationScheduler, adds a pending intent and posts; any exception drops
 * that update without notice.
 */
package net.youmi.android.appoffers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * The notification of one download of the native offer list: progress, failure, or done (tap to
 * install).
 */
class NotificationHelper {

    private static int nextId = 10000;

    private Context context;

    private int notificationId;

    NotificationHelper(Context context) {
        this.context = context;
        synchronized (NotificationHelper.class) {
            // Ids start at 10000 and rise by one per instance, and the class lock stops two
            // instances made at the same moment from sharing an id.
            this.notificationId = nextId++;
        }
    }

    int getNotificationId() {
        return notificationId;
    }

    void showProgress(String title, String msg) {
        show(android.R.drawable.stat_sys_download, title, msg, new Intent(), false);
    }

    void showFailure(String title, String msg) {
        // Failure and completion entries go away when tapped, while progress entries stay.
        show(android.R.drawable.stat_sys_download_done, title, msg, new Intent(), true);
    }

    void showComplete(String title, String msg, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package MIME type with the file URI sends the view action to an installer for the
        // apk.
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        show(android.R.drawable.stat_sys_download_done, title, msg, intent, true);
    }

    private void show(int icon, String title, String msg, Intent intent, boolean autoCancel) {
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = NotificationScheduler.newBuilder(context, nm);
            // The notification id doubles as the request code, which keeps each download's pending
            // intent separate, and FLAG_UPDATE_CURRENT swaps in the latest intent, such as the
            // install intent that follows progress.
            PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setSmallIcon(icon).setContentTitle(title).setContentText(msg).setAutoCancel(autoCancel)
                    .setContentIntent(pi);
            nm.notify(notificationId, builder.build());
        } catch (Exception e) {
        }
    }
}
