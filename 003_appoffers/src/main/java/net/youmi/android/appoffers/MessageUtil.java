package net.youmi.android.appoffers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Toasts on the main thread, from any thread
 */
class MessageUtil {

    static void showMessage(Context context, String message) {
        new Handler(Looper.getMainLooper()).post(new ToastRunnable(context, message, 0));
    }

    static void showRewardMessage(Context context, String message) {
        new Handler(Looper.getMainLooper()).post(new ToastRunnable(context, message, 1));
    }
}
