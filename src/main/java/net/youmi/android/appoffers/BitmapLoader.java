package net.youmi.android.appoffers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class BitmapLoader {

	/**
	 * Loads the image at the url, scaled down to at most maxSize pixels on its longer side; null
	 * when there is no url or it cannot be loaded.
	 */
	static Bitmap load(Context context, String url, int maxSize) {
		if (url == null) {
			return null;
		}
		DefaultHttpClient client = null;
		try {
			client = HttpClientFactory.createClient(context, null);
			HttpResponse response = client.execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() / 100 != 2) {
				return null;
			}
			byte[] data = EntityUtils.toByteArray(response.getEntity());
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap == null) {
				return null;
			}
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int longer = Math.max(width, height);
			if (maxSize > 0 && longer > maxSize) {
				bitmap = Bitmap.createScaledBitmap(bitmap, width * maxSize / longer, height * maxSize / longer, true);
			}
			return bitmap;
		} catch (Throwable e) {
			return null;
		} finally {
			try {
				if (client != null) {
					client.getConnectionManager().shutdown();
				}
			} catch (Throwable e) {
			}
		}
	}
}
