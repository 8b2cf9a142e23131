/*
 * Builds an ARGB bitmap that looks like a glossy bar: a solid background, a white gradient over
 * the top half, a dark line on row 0, a light line on row 1 and a shadow line on the last row.
 * Everything is drawn first on an overlay bitmap, which is then drawn onto the result with the
 * caller's alpha and recycled. The three shared gradients differ only in how far down they run,
 * chosen from the bitmap height.
 */
package net.youmi.android;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader.TileMode;

final class AdBitmapFactory {
    private static int highlightColor = Color.argb(160, 255, 255, 255);
    private static int fadeColor = Color.argb(50, 255, 255, 255);
    private static int lightLineColor = Color.argb(128, 255, 255, 255);
    private static int darkLineColor = Color.argb(128, 0, 0, 0);
    private static int shadowColor = Color.argb(80, 0, 0, 0);
    static final int skyBlueColor = Color.argb(150, 135, 206, 250);
    /**
     * Each gradient runs from highlightColor at y=0 to fadeColor at its end y, and CLAMP holds
     * fadeColor past that point, so for a 38-pixel bar the 19-pixel gradient exactly covers the
     * 19-pixel top half.
     */
    private static LinearGradient gradientShort = new LinearGradient(0.0f, 0.0f, 0.0f, 19.0f, highlightColor, fadeColor, TileMode.CLAMP);
    private static LinearGradient gradientMedium = new LinearGradient(0.0f, 0.0f, 0.0f, 24.0f, highlightColor, fadeColor, TileMode.CLAMP);
    private static LinearGradient gradientTall = new LinearGradient(0.0f, 0.0f, 0.0f, 32.0f, highlightColor, fadeColor, TileMode.CLAMP);

    static Bitmap createGradientBitmap(int width, int height, int backgroundColor, int alpha) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            try {
                Bitmap overlayBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
                paint.reset();
                Canvas overlayCanvas = new Canvas(overlayBitmap);
                overlayCanvas.drawColor(backgroundColor);
                paint.reset();
                LinearGradient gradient;
                // Heights 38 and 48 get gradients that end at half the height (19 and 24); any
                // other height uses the 32-pixel one, so a 64-pixel bar's 32-pixel top half is
                // covered exactly, while taller bars show flat fadeColor below y=32.
                if (height == 38) {
                    gradient = gradientShort;
                } else if (height == 48) {
                    gradient = gradientMedium;
                } else {
                    gradient = gradientTall;
                }
                paint.setShader(gradient);
                Rect highlightRect = new Rect();
                highlightRect.top = 0;
                highlightRect.left = 0;
                highlightRect.bottom = height / 2;
                highlightRect.right = width;
                overlayCanvas.drawRect(highlightRect, paint);
                paint.reset();
                paint.setColor(darkLineColor);
                overlayCanvas.drawLine(0.0f, 0.0f, width, 0.0f, paint);
                paint.reset();
                paint.setColor(lightLineColor);
                overlayCanvas.drawLine(0.0f, 1.0f, width, 1.0f, paint);
                paint.reset();
                paint.setColor(shadowColor);
                overlayCanvas.drawLine(0.0f, height - 1, width, height - 1, paint);
                paint.reset();
                paint.reset();
                // The alpha applies to the whole overlay as it is drawn onto the result, so 255
                // copies it opaque and 0 leaves the result transparent.
                paint.setAlpha(alpha);
                canvas.drawBitmap(overlayBitmap, 0.0f, 0.0f, paint);
                try {
                    overlayBitmap.recycle();
                } catch (Exception e) {
                    AdLogger.logErrorCode(e.getMessage(), 190);
                }
            } catch (Exception e2) {
                AdLogger.logErrorCode(e2.getMessage(), 191);
            }
            return bitmap;
        } catch (Exception e3) {
            return null;
        }
    }
}
