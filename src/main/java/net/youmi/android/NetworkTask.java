package net.youmi.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

/**
 * Runs on a LoadTask thread.
 */
final class NetworkTask {

	/**
	 * Downloads the image at url and posts its dialog to handler. code is 4 for an ad image and 5
	 * for a map; both are shown the same way. A failed download posts no image, and
	 * ImageDialogTask then shows nothing.
	 */
	static void load(Context context, String url, Handler handler, String title, int code) {
		Bitmap bitmap = BitmapCache.loadBitmapPrimary(context, url);
		handler.post(new ImageDialogTask(context, bitmap, title));
	}
}
