package net.youmi.android;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen and ad metrics, and the seed of the parameter key (hidden, left blank).
 */
final class DecodeKeys {

	static String decodeKey = "";

	/**
	 * Width of the default 320 x 48 banner.
	 */
	static int defaultWidth = 320;

	/**
	 * Filled by getScreenWidth.
	 */
	static int screenWidth;

	static int screenHeight;

	static int getDefaultScreenWidth() {
		return defaultWidth;
	}

	static int getScreenWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		return screenWidth;
	}

	/**
	 * The banner spans the screen width.
	 */
	static int getAdWidth(Context context) {
		return getScreenWidth(context);
	}

	/**
	 * 38, 48 or 64 pixels by screen class: under 320, under 480, else.
	 */
	static int getAdHeight(int screenWidth) {
		if (screenWidth < 320) {
			return 38;
		}
		if (screenWidth < 480) {
			return 48;
		}
		return 64;
	}

	/**
	 * Text size in pixels, three tenths of the ad height.
	 */
	static float getTextSize(int adHeight) {
		return adHeight * 0.3f;
	}
}
