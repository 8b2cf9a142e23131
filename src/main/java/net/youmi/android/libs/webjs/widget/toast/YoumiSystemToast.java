package net.youmi.android.libs.webjs.widget.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class YoumiSystemToast {

	private Context mApplicationContext;

	/**
	 * 系统的toast
	 */
	private Toast toast;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public YoumiSystemToast(Context context) {
		mApplicationContext = context.getApplicationContext();
		// One Toast instance is reused. Each show replaces its view, and cancel hides whatever is
		// showing.
		this.toast = new Toast(mApplicationContext);
	}

	/**
	 * 显示中间提示
	 * 
	 * @param tips
	 * @param durationSecond
	 */
	public void showCenterToast(String tips, int durationSecond) {

		this.show(tips, durationSecond, 0, Gravity.CENTER);
	}

	/**
	 * 显示中间提示
	 * 
	 * @param tips
	 * @param durationSecond
	 * @param width
	 */
	public void showCenterToast(String tips, int durationSecond, int width) {
		this.show(tips, durationSecond, width, Gravity.CENTER);

	}

	/**
	 * 显示顶部提示
	 * 
	 * @param tips
	 * @param width
	 */
	public void showTopToast(String tips, int width) {
		this.show(tips, 1, width, Gravity.TOP);

	}

	/**
	 * 显示
	 * 
	 * @param tips
	 * @param durationSecond
	 * @param width
	 * @param gravity
	 */
	public void show(String tips, int durationSecond, int width, int gravity) {
		try {
			if (tips == null) {
				return;
			}

			// durationSecond is normalized, but the platform toast only takes LENGTH_SHORT or
			// LENGTH_LONG.
			if (durationSecond <= 0) {
				durationSecond = 3;
			}

			this.toast.setGravity(gravity, 0, 0);
			// LENGTH_LONG is always used, whatever durationSecond holds.
			this.toast.setDuration(Toast.LENGTH_LONG);
			this.toast.setView(YoumiToastLayout.getToastLayout(mApplicationContext, tips, width));
			this.toast.show();
		} catch (Throwable e) {
		}
	}

	/**
	 * 释放资源
	 */
	public void cancel() {
		if (this.toast != null) {
			this.toast.cancel();
		}
	}
}
