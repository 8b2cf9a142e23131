/*
 * Shows a text tip as a popup centered on screen, with its content taken from YoumiToastLayout and
 * its display timing handled by YoumiPopupWindowLayout.
 */
package net.youmi.android.libs.webjs.widget.toast;

import android.content.Context;
import android.widget.RelativeLayout;

import net.youmi.android.libs.webjs.widget.YoumiPopupWindowLayout;

public class YoumiCenterToast {

	private Context mApplicationContext;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public YoumiCenterToast(Context context) {
		// Only the application context is kept, so the toast never holds a reference to the
		// caller's context.
		this.mApplicationContext = context.getApplicationContext();
	}

	/**
	 * 显示
	 * 
	 * @param tips
	 * @param durationSecond
	 */
	public void show(String tips, int durationSecond) {
		// A width of 0 leaves the text at its wrapped width, because the layout applies a width
		// only when it is positive.
		show(tips, durationSecond, 0);
	}

	/**
	 * 显示
	 * 
	 * @param tips
	 * @param durationSecond
	 * @param width
	 */
	public void show(String tips, int durationSecond, int width) {
		try {
			if (tips == null) {
				return;
			}

			// A duration of zero or less falls back to 3 seconds. Every failure inside this method
			// is silently dropped.
			if (durationSecond <= 0) {
				durationSecond = 3;
			}

			RelativeLayout contentLayout = YoumiToastLayout.getToastLayout(mApplicationContext, tips, width);

			YoumiPopupWindowLayout popupLayout = YoumiPopupWindowLayout.createCenterPopupWindowLayout(mApplicationContext, contentLayout, durationSecond);
			popupLayout.splashWithAnimation();

		} catch (Throwable e) {
		}
	}

}
