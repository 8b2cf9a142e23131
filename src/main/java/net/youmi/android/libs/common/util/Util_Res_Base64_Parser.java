package net.youmi.android.libs.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Base64;

/**
 * Builds images from Base64 text.
 */
public class Util_Res_Base64_Parser {

	/**
	 * Returns null when the text is null or not a Base64 image.
	 */
	public static Bitmap decodeBitmapFromBase64(String base64) {
		try {
			byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Throwable e) {

		}
		return null;
	}

	/**
	 * A nine-patch from a Base64 PNG and its Base64 serialized nine-patch chunk; null on failure.
	 */
	public static NinePatchDrawable decodeNinePathchFromBase64(Context context, String pngBase64, String chunkBase64) {
		try {
			Bitmap bitmap = decodeBitmapFromBase64(pngBase64);
			if (bitmap == null) {
				return null;
			}
			byte[] chunk = Base64.decode(chunkBase64, Base64.DEFAULT);
			return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
		} catch (Throwable e) {

		}
		return null;
	}
}
