package net.youmi.android.appoffers;

import android.graphics.Bitmap;

/**
 * Receives an icon loaded by ImageLoadTask
 */
interface ImageCallback {

    void onImageLoaded(String url, String cacheName, Bitmap bitmap);
}
