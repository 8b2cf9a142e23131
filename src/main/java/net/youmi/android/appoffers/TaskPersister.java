package net.youmi.android.appoffers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches package installs for the downloads of the native offer list: an added package that was
 * downloaded gets its APK deleted and its reward awarded.
 */
class TaskPersister extends BroadcastReceiver {

    private boolean started = false;

    synchronized void start(Context context) {
        try {
            if (!started) {
                IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
                filter.addDataScheme("package");
                context.getApplicationContext().registerReceiver(this, filter);
                started = true;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String packageName = intent.getData().getSchemeSpecificPart();
            if (DownloadRegistry.consumeCompleted(packageName)) {
                DownloadRegistry.awardPoints(context, packageName, AppConfig.getReward(packageName));
            }
        } catch (Exception e) {
        }
    }
}
