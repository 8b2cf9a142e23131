package net.youmi.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads images over HTTP. Call off the UI thread.
 */
final class BitmapLoader {

	/**
	 * Null when the bytes are not an image; throws when the download fails.
	 */
	static Bitmap loadPrimary(Context context, String url) throws IOException {
		InputStream in = openStream(context, url);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	static InputStream openStream(Context context, String url) throws IOException {
		return new URL(url).openStream();
	}

	/**
	 * Loads the detail page's header image and advances the progress while it does. A failed
	 * load returns null, so the page is still shown without the image.
	 */
	static Bitmap loadBitmap(Context context, String url, AdRequestCallback callback) {
		callback.onAdvanceProgress(25, "\u6b63\u5728\u63a5\u6536\u6570\u636e...");
		try {
			return loadPrimary(context, url);
		} catch (Exception e) {
			AdLogger.logError(e.getMessage());
		}
		return null;
	}
}
