/*
 * Holds screen size and density figures, derived from the window's display metrics and the
 * resources' metrics. getInstance builds one shared instance lazily. If creation fails, the
 * instance stays null and creation is tried again on the next call. The constructor decides
 * whether the screen counts as standard density. That choice selects how the short and long sides
 * are computed and whether scale multiplies by density.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * 屏幕像素对像
 */
class ScreenMetrics {

	private int shortSide;
	private int longSide;
	private float density = 1.0f;
	private boolean standardDensity = true;

	private int densityDpi = DisplayMetrics.DENSITY_DEFAULT;

	private int sourceDpi = DisplayMetrics.DENSITY_DEFAULT;

	boolean isStandard() {
		return this.standardDensity;
	}

	public int getDensityDpi() {
		return densityDpi;
	}

	private static ScreenMetrics instance = null;

	static ScreenMetrics getInstance(Context context) {
		if (instance == null) {
			instance = createMetrics(context);
		}

		return instance;
	}

	private int widthPixels;

	private int heightPixels;

	private static ScreenMetrics createMetrics(Context context) {
		try {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			WindowManager windowMgr = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowMgr.getDefaultDisplay();
			display.getMetrics(displayMetrics);
			DisplayMetrics resourceMetrics = context.getResources().getDisplayMetrics();

			return new ScreenMetrics(resourceMetrics, displayMetrics);
		} catch (Throwable ignored) {

		}

		return null;
	}

	protected ScreenMetrics(DisplayMetrics resourceMetrics, DisplayMetrics displayMetrics) {
		this.widthPixels = resourceMetrics.widthPixels;
		this.heightPixels = resourceMetrics.heightPixels;
		this.density = resourceMetrics.density;

		this.sourceDpi = DisplayMetrics.DENSITY_DEFAULT;

		try {
			// densityDpi is read reflectively, so the 160 default stays wherever the field is
			// missing.
			Field field = resourceMetrics.getClass().getField("densityDpi");
			if (field != null) {
				sourceDpi = field.getInt(resourceMetrics);
			}
		} catch (Throwable ignored) {
		}

		this.densityDpi = DisplayMetrics.DENSITY_DEFAULT;
		try {
			Field field = displayMetrics.getClass().getField("densityDpi");
			if (field != null) {
				densityDpi = field.getInt(displayMetrics);
			}
		} catch (Throwable ignored) {
		}

		// At the default dpi the display's pixel sizes are multiplied by density; otherwise the
		// resource sizes are used unchanged.
		if (sourceDpi == DisplayMetrics.DENSITY_DEFAULT) {
			// 标准屏幕分辨率情况

			this.shortSide = Math.round(displayMetrics.widthPixels * displayMetrics.density);

			this.longSide = Math.round(displayMetrics.heightPixels * displayMetrics.density);

			this.standardDensity = true;
		} else {
			// 使用资源分辨率
			this.shortSide = this.widthPixels;
			this.longSide = this.heightPixels;

			this.standardDensity = false;
		}

		// The swap ensures shortSide never exceeds longSide. For example, 800 by 480 becomes 480
		// and 800 whatever the orientation.
		if (this.shortSide > this.longSide) {

			int side = this.shortSide;
			this.shortSide = this.longSide;
			this.longSide = side;
		}
	}

	int getShortSide() {
		return this.shortSide;
	}

	int getLongSide() {
		return this.longSide;
	}

	/**
	 * Non-positive inputs become 1. In the non-standard case px is multiplied by density and
	 * rounded, with a floor of 1, so 10 at density 1.5 gives 15.
	 */
	public int scale(int px) {
		if (px <= 0) {
			px = 1;
		}

		if (this.isStandard()) {
			return px;
		} else {

			int scaled = Math.round(px * this.density);
			if (scaled <= 0) {
				scaled = 1;
			}
			return scaled;
		}
	}
}
