/*
 * Converts dp to pixels as dp times screen density plus 0.5, truncated, so 10 dp at density 1.5
 * gives 15.
 */
package net.youmi.android.libs.common.util;

import android.content.Context;

public class Util_System_Display {

	/**
	 * Density-independent pixels to pixels, rounded.
	 */
	public static int dip2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
