package net.youmi.android.libs.common.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * A layout that shows its content over the screen at the given gravity for the length of one
 * animation and then removes itself, like a toast.
 */
public class DefaultPopupWindowLayout extends FrameLayout {

	private WindowManager mWindowManager;

	private View mContentView;

	private int mGravity;

	public DefaultPopupWindowLayout(Context context, View contentView, int gravity) {
		super(context);
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mContentView = contentView;
		mGravity = gravity;
		addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Adds this layout to the window manager, plays the animation on the content and removes the
	 * layout when the animation ends. With an application context the overlay window needs the
	 * overlay permission; without it addView throws to the caller.
	 */
	public void splashWithAnimation(Animation animation) {
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = mGravity;
		lp.format = PixelFormat.TRANSLUCENT;
		lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			lp.type = WindowManager.LayoutParams.TYPE_TOAST;
		}

		mWindowManager.addView(this, lp);

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation a) {
			}

			@Override
			public void onAnimationRepeat(Animation a) {
			}

			@Override
			public void onAnimationEnd(Animation a) {
				// Removed on a later pass, not while the view is still drawing the animation.
				post(new Runnable() {

					@Override
					public void run() {
						try {
							mWindowManager.removeView(DefaultPopupWindowLayout.this);
						} catch (Throwable e) {
						}
					}
				});
			}
		});
		mContentView.startAnimation(animation);
	}
}
