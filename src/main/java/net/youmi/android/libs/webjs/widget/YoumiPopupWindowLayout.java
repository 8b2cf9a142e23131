/*
 * Pairs a DefaultPopupWindowLayout with a gravity and an Animation chosen by one of two factories.
 * The private constructor makes the factories the only way to build one. splashWithAnimation
 * passes the stored animation to the wrapped layout and swallows any error.
 */
package net.youmi.android.libs.webjs.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import net.youmi.android.libs.common.animator.Anim_Generator;
import net.youmi.android.libs.common.view.DefaultPopupWindowLayout;

/**
 * 包含动画功能的弹出菜单
 */
public class YoumiPopupWindowLayout {


	private DefaultPopupWindowLayout mLayout;

	private Animation mAnimation;

	private YoumiPopupWindowLayout(Context context, View contentView, int gravity, Animation animation) {
		mLayout = new DefaultPopupWindowLayout(context, contentView, gravity);
		mAnimation = animation;
	}

	/**
	 * 创建一个屏幕上方，Y轴方向反向的PopupWindowLayout
	 *
	 * @param context
	 * @param popupContent
	 * @param duration
	 * @return
	 */
	public static YoumiPopupWindowLayout createDownReversePopupWindowLayout(Context context, View popupContent, int duration) {
		// Anchored top-center. The caller sets only the duration; the other animation arguments
		// are fixed.
		return new YoumiPopupWindowLayout(context, popupContent, Gravity.CENTER_HORIZONTAL | Gravity.TOP, Anim_Generator.getDownReverse(context, 800, duration, 950));
	}

	/**
	 * 创建一个屏幕中间，向周围弹出的PopupWindowLayout
	 *
	 * @param context
	 * @param popupContent
	 * @param duration
	 * @return
	 */
	public static YoumiPopupWindowLayout createCenterPopupWindowLayout(Context context, View popupContent, int duration) {
		// Anchored at the screen center with a scale animation; again only the duration comes from
		// the caller.
		return new YoumiPopupWindowLayout(context, popupContent, Gravity.CENTER, Anim_Generator.getCenterScale(context, 420, duration, 230));
	}

	/**
	 * 开始显示
	 */
	public void splashWithAnimation() {
		try {
			mLayout.splashWithAnimation(mAnimation);
		} catch (Throwable e) {
		}
	}

}
