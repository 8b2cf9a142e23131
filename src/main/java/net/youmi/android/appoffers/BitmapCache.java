/*
 * Keeps icon bitmaps in a process-wide Hashtable keyed by name; put ignores a null name or bitmap
 * and replaces an earlier bitmap stored under the same name.
 */
package net.youmi.android.appoffers;

import android.graphics.Bitmap;

import java.util.Hashtable;

/**
 * Icons loaded in this process, by cache name
 */
class BitmapCache {

    private static Hashtable cache = new Hashtable(25);

    static void put(String name, Bitmap bitmap) {
        try {
            if (name != null && bitmap != null) {
                cache.put(name, bitmap);
            }
        } catch (Exception e) {
        }
    }
}
