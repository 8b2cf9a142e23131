/*
 * Derives a device's short and long screen sides and scales pixel sizes by display density. create
 * gathers two DisplayMetrics from an Activity, the window's display metrics and the resource
 * metrics, and the constructor picks which to use from densityDpi. When the dpi is the 160
 * baseline the sides come from the window metrics multiplied by their density and scale returns
 * sizes unchanged; otherwise the resource pixels are used and scale multiplies by density.
 */
package net.youmi.android.appoffers;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

class ScreenInfo {

    private int widthPixels;

    private int heightPixels;

    private float density = 1.0f;

    private int densityDpi = DisplayMetrics.DENSITY_DEFAULT;

    private int shortSide;

    private int longSide;

    private boolean standardDensity = true;

    boolean isStandardDensity() {
        return standardDensity;
    }

    public static ScreenInfo create(Activity activity) {
        // Any failure reading either metrics object yields null instead of an instance.
        try {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);

            DisplayMetrics baseDm = activity.getResources()
                    .getDisplayMetrics();

            return new ScreenInfo(baseDm, dm);
        } catch (Exception e) {
            return null;
        }
    }

    protected ScreenInfo(DisplayMetrics baseMetrics,
            DisplayMetrics effectiveMetrics) {
        // Read density metrics, falling back to the standard baseline if the dpi field is missing.
        this.widthPixels = baseMetrics.widthPixels;
        this.heightPixels = baseMetrics.heightPixels;
        this.density = baseMetrics.density;
        // 系统默认160
        this.densityDpi = DisplayMetrics.DENSITY_DEFAULT;

        // densityDpi is read by reflection, so a missing field leaves the 160 default in place
        // instead of failing construction.
        try {
            // 通过反射读取 densityDpi
            Class metricsClass = baseMetrics.getClass();
            if (metricsClass != null) {
                Field densityDpiField = metricsClass.getField("densityDpi");
                if (densityDpiField != null) {
                    this.densityDpi = densityDpiField.getInt(baseMetrics);
                }
            }
        } catch (Exception e) {
            // 一定要注意反射是否可能出现的异常
        }

        // 标准密度160，处理机制不一样
        if (this.densityDpi == DisplayMetrics.DENSITY_DEFAULT) {
            // 160是标准密度，可是可能不正确
            this.shortSide = Math.round(effectiveMetrics.widthPixels
                    * effectiveMetrics.density);
            // Example: a window of 320x480 at density 1.0 gives sides 320 and 480; width and
            // height are taken before any swap.
            this.longSide = Math.round(effectiveMetrics.heightPixels
                    * effectiveMetrics.density);
            this.standardDensity = true;
        } else {
            // 非160的密度，认为已经正确了
            this.shortSide = this.widthPixels;
            this.longSide = this.heightPixels;
            this.standardDensity = false;
        }

        // Keeps shortSide no larger than longSide whatever the orientation, so landscape 800x480
        // becomes 480 and 800.
        if (this.shortSide > this.longSide) {
            // 修订数值，应该短边的值更小
            int side = this.shortSide;
            this.shortSide = this.longSide;
            this.longSide = side;
        }
    }

    int getShortSide() {
        return shortSide;
    }

    int getLongSide() {
        return longSide;
    }

    public int scale(int px) {
        // Zero or negative input is treated as 1, and a density result that rounds to 0 is raised
        // to 1; for example 10 at density 1.5 gives 15.
        if (px <= 0) {
            px = 1;
        }
        if (isStandardDensity()) {
            // 标准屏幕
            return px;
        } else {
            // 按密度换算
            int result = Math.round(px * this.density);

            if (result <= 0) {
                return 1;
            }

            return result;
        }
    }

    public float scale(float px) {
        // Same rules as the int version but without rounding, so 0.5 at density 1.5 gives 0.75.
        if (px <= 0.0) {
            // 数值修订
            px = 1.0f;
        }

        if (isStandardDensity()) {
            // 标准密度，直接输出px
            return px;
        } else {
            // 浮点数转换
            float result = px * this.density;

            // 判断是否小于0
            result = result <= 0.0f ? 1.0f : result;

            return result;
        }
    }
}
