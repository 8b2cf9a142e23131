package net.youmi.android.libs.common.util;

import android.content.Context;

/**
 * Screen sizes of the current display, read each time so that they follow rotation.
 */
public class Util_System_Display_DisplayInfo {

	private static Util_System_Display_DisplayInfo mInstance;

	private Context mApplicationContext;

	private Util_System_Display_DisplayInfo(Context context) {
		mApplicationContext = context.getApplicationContext();
	}

	/**
	 * One instance per process, built from the first context passed.
	 */
	public synchronized static Util_System_Display_DisplayInfo getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new Util_System_Display_DisplayInfo(context);
		}
		return mInstance;
	}

	/**
	 * Screen width in pixels.
	 */
	public int getDisplayWidth() {
		return mApplicationContext.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * A design value in density-independent pixels scaled to this screen, rounded.
	 */
	public int fitPixels(float value) {
		float density = mApplicationContext.getResources().getDisplayMetrics().density;
		return (int) (value * density + 0.5f);
	}
}
