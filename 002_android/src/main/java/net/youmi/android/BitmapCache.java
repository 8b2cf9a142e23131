package net.youmi.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;

import java.io.InputStream;

/**
 * A static cache of four icons by size. Each resolved name and each loaded bitmap is kept for all
 * later callers.
 */
final class BitmapCache {
	
	private static Bitmap cachedBitmap1;
	private static Bitmap cachedBitmap2;
	private static Bitmap cachedBitmap3;
	private static Bitmap cachedBitmap4;

	private static String cachedString1;
	private static String cachedString2;
	private static String cachedString3;
	private static String cachedString4;
	
	/**
	 * Resolves the name once. The first decoder's result is trimmed and, if empty, replaced by the
	 * fallback decoder's result. A null first result ends in a swallowed exception and returns
	 * null, and the next call retries. Returns "" only when the fallback yields null.
	 */
	private static String getCachedString1() {
		if (cachedString1 != null) {
			return cachedString1;
		}
		
		try {
			if (cachedString1 == null) {
				cachedString1 = SearchBoxView.decodeString(CodeKeys.icon24Name, CodeKeys.icon24Key);
				cachedString1 = cachedString1.trim();
				if (cachedString1.length() == 0) {
					cachedString1 = StringDecoder.decodeString(CodeKeys.icon24Name, CodeKeys.icon24Key);
				}
			}
			
			if (cachedString1 == null) {
				return "";
			}
		} catch (Exception e) {
		}
		return cachedString1;
	}
	
	/**
	 * Same scheme as getCachedString1, for the 38 size keys.
	 */
	private static String getCachedString2() {
		if (cachedString2 != null) {
			return cachedString2;
		}
		
		try {
			if (cachedString2 == null) {
				cachedString2 = SearchBoxView.decodeString(CodeKeys.icon38Name, CodeKeys.icon38Key);
				cachedString2 = cachedString2.trim();
				if (cachedString2.length() == 0) {
					cachedString2 = StringDecoder.decodeString(CodeKeys.icon38Name, CodeKeys.icon38Key);
				}
			}
			
			if (cachedString2 == null) {
				return "";
			}
		} catch (Exception e) {
		}
		return cachedString2;
	}
	
	/**
	 * Same scheme as getCachedString1, for the 48 size keys.
	 */
	private static String getCachedString3() {
		if (cachedString3 != null) {
			return cachedString3;
		}
		
		try {
			if (cachedString3 == null) {
				cachedString3 = SearchBoxView.decodeString(CodeKeys.icon48Name, CodeKeys.icon48Key);
				cachedString3 = cachedString3.trim();
				if (cachedString3.length() == 0) {
					cachedString3 = StringDecoder.decodeString(CodeKeys.icon48Name, CodeKeys.icon48Key);
				}
			}
			
			if (cachedString3 == null) {
				return "";
			}
		} catch (Exception e) {
		}
		return cachedString3;
	}
	
	/**
	 * Same scheme as getCachedString1, for the 64 size keys.
	 */
	private static String getCachedString4() {
		if (cachedString4 != null) {
			return cachedString4;
		}
		
		try {
			if (cachedString4 == null) {
				cachedString4 = SearchBoxView.decodeString(CodeKeys.icon64Name, CodeKeys.icon64Key);
				cachedString4 = cachedString4.trim();
				if (cachedString4.length() == 0) {
					cachedString4 = StringDecoder.decodeString(CodeKeys.icon64Name, CodeKeys.icon64Key);
				}
			}
			
			if (cachedString4 == null) {
				return "";
			}
		} catch (Exception e) {
		}
		return cachedString4;
	}
	
	/**
	 * Sizes 24, 38 and 64 have their own slots; 48 and any other value share the third. Case 64
	 * still matches after default, since switch matching ignores label order. A null load is not
	 * cached, so the next call tries again. Exceptions yield null.
	 */
	static Bitmap getCachedBitmap(Context context, int which) {
		Bitmap bitmap = null;
		try {
			switch (which) {
			case 24:
				String adjName1 = getCachedString1();
				if (cachedBitmap1 != null) {
					bitmap = cachedBitmap1;
				} else {
					bitmap = cachedBitmap1 =
					loadBitmapSecondary(context, adjName1);
				}
				break;
			case 38:
				String adjName2 = getCachedString2();
				if (cachedBitmap2 != null) {
					bitmap = cachedBitmap2;
				} else {
					bitmap = cachedBitmap2 = 
					loadBitmapSecondary(context, adjName2);
				}
				break;
			case 48:
				// flow thru
			default:
				String adjName3 = getCachedString3();
				if (cachedBitmap3 != null) {
					bitmap = cachedBitmap3;
				} else {
					bitmap = cachedBitmap3 = 
					loadBitmapSecondary(context, adjName3);
				}
				break;
			case 64:
				String adjName4 = getCachedString4();
				if (cachedBitmap4 != null) {
					bitmap = cachedBitmap4;
				} else {
					bitmap = cachedBitmap4 = 
					loadBitmapSecondary(context, adjName4);
				}
				break;
			}
		} catch (Exception e) {
		}
		
		return bitmap;
	}
	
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
		if (bitmap == null) {
			return null;
		}
		try {
			// Non-positive targets fall back to DecodeKeys.defaultWidth and 48.
			if (desiredX <= 0) {
				desiredX = DecodeKeys.defaultWidth;
			}
			
			if (desiredY <= 0) {
				desiredY = 48;
			}
			
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			
			
			// Each axis is scaled separately, so the aspect ratio is not kept: 96x96 to 48x24 uses
			// factors 0.5 and 0.25.
			final Matrix m = new Matrix();
			m.postScale((float) desiredX / width , (float) desiredY / height);
			Bitmap out = Bitmap.createBitmap(bitmap,0,0,width,height,m,true);
			return out;
		} catch (Exception e) {
		}
		
		return null;
	}
	
	/**
	 * Starts one new thread per call; a failure to start is dropped without logging.
	 */
	static void startLoadThread(final Context context,
			final String url, final Handler handler,
			String type, int code) {
		try {
			Thread thread = new Thread(new LoadTask(context, url, handler,
					type, code));
			thread.start();
		} catch (Exception e) {
		}
	}
}
