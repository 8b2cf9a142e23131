/*
 * Resolves icon URLs from coded key pairs and loads icons for four sizes into static slots.
 * getIcon maps a size to one slot, resolves that slot's URL, and loads the bitmap only when the
 * slot is empty. A null load is not stored, so it is retried on the next call. The class also
 * wraps BitmapLoader for opening streams, scales bitmaps to exact dimensions, and starts LoadTask
 * threads.
 */
package net.youmi.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;

import java.io.InputStream;

/**
 * A static cache of four icons by size. Each resolved URL and each loaded bitmap is kept for all
 * later callers.
 */
final class BitmapCache {
	
	private static Bitmap icon24;
	private static Bitmap icon38;
	private static Bitmap icon48;
	private static Bitmap icon64;

	private static String icon24Url;
	private static String icon38Url;
	private static String icon48Url;
	private static String icon64Url;
	
	/**
	 * Resolves the URL once. The first decoder's result is trimmed and, if empty, replaced by the
	 * fallback decoder's result. A null first result ends in a swallowed exception and returns
	 * null, and the next call retries. Returns "" only when the fallback yields null.
	 */
	private static String getIcon24Url() {
		if (icon24Url != null) {
			return icon24Url;
		}
		
		try {
			if (icon24Url == null) {
				icon24Url = SearchBoxView.decodeString(CodeKeys.icon24Name, CodeKeys.icon24Key);
				icon24Url = icon24Url.trim();
				if (icon24Url.length() == 0) {
					icon24Url = StringDecoder.decodeString(CodeKeys.icon24Name, CodeKeys.icon24Key);
				}
			}
			
			// After a null fallback the field is still null, so the next call decodes again.
			if (icon24Url == null) {
				return "";
			}
		} catch (Exception e) {
		}
		return icon24Url;
	}
	
	/**
	 * Same scheme as getIcon24Url, for the 38 size keys.
	 */
	private static String getIcon38Url() {
		if (icon38Url != null) {
			return icon38Url;
		}
		
		try {
			if (icon38Url == null) {
				icon38Url = SearchBoxView.decodeString(CodeKeys.icon38Name, CodeKeys.icon38Key);
				icon38Url = icon38Url.trim();
				if (icon38Url.length() == 0) {
					icon38Url = StringDecoder.decodeString(CodeKeys.icon38Name, CodeKeys.icon38Key);
				}
			}
			
			if (icon38Url == null) {
				return "";
			}
		} catch (Exception e) {
		}
		return icon38Url;
	}
	
	/**
	 * Same scheme as getIcon24Url, for the 48 size keys.
	 */
	private static String getIcon48Url() {
		if (icon48Url != null) {
			return icon48Url;
		}
		
		try {
			if (icon48Url == null) {
				icon48Url = SearchBoxView.decodeString(CodeKeys.icon48Name, CodeKeys.icon48Key);
				icon48Url = icon48Url.trim();
				if (icon48Url.length() == 0) {
					icon48Url = StringDecoder.decodeString(CodeKeys.icon48Name, CodeKeys.icon48Key);
				}
			}
			
			if (icon48Url == null) {
				return "";
			}
		} catch (Exception e) {
		}
		return icon48Url;
	}
	
	/**
	 * Same scheme as getIcon24Url, for the 64 size keys.
	 */
	private static String getIcon64Url() {
		if (icon64Url != null) {
			return icon64Url;
		}
		
		try {
			if (icon64Url == null) {
				icon64Url = SearchBoxView.decodeString(CodeKeys.icon64Name, CodeKeys.icon64Key);
				icon64Url = icon64Url.trim();
				if (icon64Url.length() == 0) {
					icon64Url = StringDecoder.decodeString(CodeKeys.icon64Name, CodeKeys.icon64Key);
				}
			}
			
			if (icon64Url == null) {
				return "";
			}
		} catch (Exception e) {
		}
		return icon64Url;
	}
	
	/**
	 * Sizes 24, 38 and 64 have their own slots. 48 and any other value, such as 32 or 0, share the
	 * 48 slot through the default branch. The URL getter runs before the cache check on every
	 * call, but after the first successful resolve it only returns the stored string. Any
	 * exception leaves the result null.
	 */
	static Bitmap getIcon(Context context, int size) {
		Bitmap bitmap = null;
		try {
			switch (size) {
			case 24:
				String url24 = getIcon24Url();
				if (icon24 != null) {
					bitmap = icon24;
				} else {
					bitmap = icon24 =
					loadBitmapSecondary(context, url24);
				}
				break;
			case 38:
				String url38 = getIcon38Url();
				if (icon38 != null) {
					bitmap = icon38;
				} else {
					bitmap = icon38 = 
					loadBitmapSecondary(context, url38);
				}
				break;
			case 48:
				// flow thru
			default:
				String url48 = getIcon48Url();
				if (icon48 != null) {
					bitmap = icon48;
				} else {
					bitmap = icon48 = 
					loadBitmapSecondary(context, url48);
				}
				break;
			case 64:
				String url64 = getIcon64Url();
				if (icon64 != null) {
					bitmap = icon64;
				} else {
					bitmap = icon64 = 
					loadBitmapSecondary(context, url64);
				}
				break;
			}
		} catch (Exception e) {
		}
		
		return bitmap;
	}
	
	/**
	 * Logs and returns null instead of throwing when BitmapLoader fails.
	 */
	static Bitmap loadBitmapPrimary(Context context, String name) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapLoader.loadPrimary(context, name);
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 93);
		}
		return bitmap;
	}
	
	static Bitmap loadBitmapSecondary(Context context, String name) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapLoader.loadPrimary(context, name);
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 94);
		}
		return bitmap;
	}
	
	/**
	 * Returns null on failure. Any stream it does return belongs to the caller.
	 */
	static InputStream openStream(Context context, String name) {
		InputStream inputStream = null;
		try {
			inputStream = BitmapLoader.openStream(context, name);
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 97);
		}
		return inputStream;
	}
	
	/*
	 * Scaling kit
	 */
	static Bitmap scaleBitmap(int desiredX, int desiredY, Bitmap bitmap) {
		// A null input gives null before any fallback is applied.
		if (bitmap == null) {
			return null;
		}
		try {
			// Non-positive targets fall back: the width to DecodeKeys.defaultWidth and the height
			// to 48.
			if (desiredX <= 0) {
				desiredX = DecodeKeys.defaultWidth;
			}
			
			if (desiredY <= 0) {
				desiredY = 48;
			}
			
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			
			
			final Matrix m = new Matrix();
			// Each axis is scaled on its own to hit the exact target, so the aspect ratio is not
			// kept. For example, a 100x50 bitmap scaled to 48x48 uses factors 0.48 and 0.96.
			m.postScale((float) desiredX / width , (float) desiredY / height);
			return Bitmap.createBitmap(bitmap,0,0,width,height,m,true);
		} catch (Exception e) {
		}
		
		return null;
	}
	
	/**
	 * Starts one new thread per call. A failure to create or start it is silently dropped.
	 */
	static void startLoadThread(final Context context,
			final String url, final Handler handler,
			String title, int code) {
		try {
			Thread thread = new Thread(new LoadTask(context, url, handler,
					title, code));
			thread.start();
		} catch (Exception e) {
		}
	}
}
