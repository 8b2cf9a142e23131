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

	private int densityDpi = 160;

	private int sourceDpi = 160;

	boolean isStandard() {
		return this.standardDensity;
	}

	public int getDensityDpi() {
		return densityDpi;
	}

	private static ScreenMetrics instance = null;

	static ScreenMetrics getInstance(Context cxt) {
		if (instance == null) {
			instance = createMetrics(cxt);
		}

		return instance;
	}

	private int widthPixels;

	private int heightPixels;

	private static ScreenMetrics createMetrics(Context cxt) {
		try {
			DisplayMetrics dm2 = new DisplayMetrics();
			WindowManager windowMgr = (WindowManager) cxt
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowMgr.getDefaultDisplay();
			display.getMetrics(dm2);
			DisplayMetrics dm = cxt.getResources().getDisplayMetrics();

			return new ScreenMetrics(dm, dm2);
		} catch (Throwable igored) {

		}

		return null;
	}

	protected ScreenMetrics(DisplayMetrics dm, DisplayMetrics dm2) {
		this.widthPixels = dm.widthPixels;
		this.heightPixels = dm.heightPixels;
		this.density = dm.density;

		this.sourceDpi = 160;

		try {
			Class<?> class1 = dm.getClass();
			Field field = class1.getField("densityDpi");
			if (field != null) {
				sourceDpi = field.getInt(dm);
			}
		} catch (Throwable igored) {
		}

		this.densityDpi = 160;
		try {
			Class<?> class1 = dm2.getClass();
			Field field = class1.getField("densityDpi");
			if (field != null) {
				densityDpi = field.getInt(dm2);
			}
		} catch (Throwable igored) {
		}

		if (sourceDpi == 160) {
			// 标准屏幕分辨率情况

			this.shortSide = Math.round(dm2.widthPixels * dm2.density);

			this.longSide = Math.round(dm2.heightPixels * dm2.density);

			this.standardDensity = true;
		} else {
			// 使用资源分辨率
			this.shortSide = this.widthPixels;
			this.longSide = this.heightPixels;

			this.standardDensity = false;
		}

		if (this.shortSide > this.longSide) {

			int tt = this.shortSide;
			this.shortSide = this.longSide;
			this.longSide = tt;
		}
	}

	int getShortSide() {
		return this.shortSide;
	}

	int getLongSide() {
		return this.longSide;
	}

	public int scale(int px) {
		if (px <= 0) {
			px = 1;
		}

		if (this.isStandard()) {
			return px;
		} else {

			int nx = Math.round(px * this.density);
			if (nx <= 0) {
				nx = 1;
			}
			return nx;
		}
	}
}
