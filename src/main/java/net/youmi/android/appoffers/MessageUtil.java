/*
 * Each call posts a ToastRunnable to a new handler on the main looper, so the toast shows later,
 * even from the main thread; only the duration differs.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts on the main thread, from any thread
 */
class MessageUtil {

    static void showMessage(Context context, String message) {
        new Handler(Looper.getMainLooper()).post(new ToastRunnable(context, message, Toast.LENGTH_SHORT));
    }

    static void showRewardMessage(Context context, String message) {
        new Handler(Looper.getMainLooper()).post(new ToastRunnable(context, message, Toast.LENGTH_LONG));
    }
}
