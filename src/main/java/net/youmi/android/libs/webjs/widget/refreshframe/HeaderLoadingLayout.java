/*
 * The header for a pull-to-refresh view. An arrow image and a progress image sit at the same spot,
 * left of an invisible 1×1 button at the center, and the hint text sits to its right.
 * LoadingLayout.setState calls one of the four on* hooks below. Each hook decides which of the two
 * images is visible, runs a flip or spin animation, and sets the hint string. Every method
 * swallows Throwable, so a failed step leaves the header partly updated instead of crashing.
 */
package net.youmi.android.libs.webjs.widget.refreshframe;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.youmi.android.libs.common.util.Util_Res_Base64_Parser;
import net.youmi.android.libs.common.util.Util_System_Display;
import net.youmi.android.libs.webjs.res.R_String;
import net.youmi.android.libs.webjs.res.YoumiBitMapBase64;

public class HeaderLoadingLayout extends LoadingLayout {

	/**
	 * Length in milliseconds of each arrow flip between pull and release states.
	 */
	private static final int ROTATE_ANIM_DURATION = 150;

	private ImageView mImageView;

	private ImageView mImageViewProgressBar;

	private TextView mHintTextView;

	private Button mBtn;

	private Animation mRotateUpAnim; // 向上翻转

	private Animation mRotateDownAnim; // 向下翻转

	private Animation mRotateProAnim; // 进度旋转

	/**
	 * The RelativeLayout rules LEFT_OF and RIGHT_OF refer to siblings by these ids, so each must
	 * be distinct within this layout.
	 */
	private static final int ID_CENTENT_VIEW = 0x1;

	private static final int ID_ARROWS = 0x2;

	private static final int ID_PROGRESS = 0x3;

	private static final int ID_TEXT = 0x4;

	public HeaderLoadingLayout(Context context) {
		super(context);
		initAnimation();
		initCompant(context);
	}

	private void initCompant(Context context) {
		try {
			// 设置布局参数
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			setLayoutParams(lp);

			// The button only anchors the center. INVISIBLE, unlike GONE, keeps it laid out there
			// so the arrow, progress image and text can position against it.
			mBtn = new Button(context);
			mBtn.setId(ID_CENTENT_VIEW);
			mBtn.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams(
					1, 1);
			btnLp.addRule(RelativeLayout.CENTER_IN_PARENT);
			addView(mBtn, btnLp);

			/* 添加箭头 */
			mImageView = new ImageView(context);
			mImageView.setId(ID_ARROWS);
			// 设置箭头缩放模式
			mImageView.setScaleType(ScaleType.FIT_CENTER);
			mImageView.setImageBitmap(Util_Res_Base64_Parser
					.decodeBitmapFromBase64(YoumiBitMapBase64.getRefreshFrameArrows()));
			// 设置参数
			RelativeLayout.LayoutParams imageViewLp = new RelativeLayout.LayoutParams(
					Util_System_Display.dip2px(context, 40), Util_System_Display
							.dip2px(context, 40));
			imageViewLp.addRule(RelativeLayout.CENTER_VERTICAL);
			// The progress image below uses the same rules and margin, so the two overlap and the
			// hooks show only one at a time.
			imageViewLp.addRule(RelativeLayout.LEFT_OF, ID_CENTENT_VIEW);
			imageViewLp.setMargins(0, 0, Util_System_Display.dip2px(context,
					15), 0);
			addView(mImageView, imageViewLp);

			/* 添加进度图标 */
			mImageViewProgressBar = new ImageView(context);
			mImageViewProgressBar.setId(ID_PROGRESS);
			// Starts GONE. The hooks later switch it between INVISIBLE and VISIBLE.
			mImageViewProgressBar.setVisibility(View.GONE);
			// 设置进度图标缩放模式
			mImageViewProgressBar.setScaleType(ScaleType.FIT_CENTER);
			mImageViewProgressBar.setImageBitmap(Util_Res_Base64_Parser
					.decodeBitmapFromBase64(YoumiBitMapBase64
							.getRefreshFrameProgress()));
			// 设置参数
			RelativeLayout.LayoutParams progressBarLp = new RelativeLayout.LayoutParams(
					Util_System_Display.dip2px(context, 40), Util_System_Display
							.dip2px(context, 40));
			progressBarLp.addRule(RelativeLayout.CENTER_VERTICAL);
			progressBarLp.addRule(RelativeLayout.LEFT_OF, ID_CENTENT_VIEW);
			progressBarLp.setMargins(0, 0, Util_System_Display.dip2px(context,
					15), 0);
			addView(mImageViewProgressBar, progressBarLp);

			/* 添加提示文字 */
			mHintTextView = new TextView(context);
			mHintTextView.setId(ID_TEXT);
			mHintTextView.setGravity(Gravity.LEFT);
			// 设置参数
			RelativeLayout.LayoutParams hintTextViewLp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			hintTextViewLp.addRule(RelativeLayout.CENTER_VERTICAL);
			hintTextViewLp.addRule(RelativeLayout.RIGHT_OF, ID_CENTENT_VIEW);
			hintTextViewLp.setMargins(Util_System_Display.dip2px(context, 5),
					0, 0, 0);
			addView(mHintTextView, hintTextViewLp);

		} catch (Throwable e) {
		}
	}

	private void initAnimation() {
		try {
			/* 翻转动画 */
			mRotateUpAnim = new RotateAnimation(0.0f, -180.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
			mRotateUpAnim.setFillAfter(true);
			// 翻转动画
			mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
			mRotateDownAnim.setFillAfter(true);

			/* 刷新时不断旋转的动画 */
			// 设置动画
			mRotateProAnim = new RotateAnimation(0.0f, 360.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			// One full turn per 1000 ms. A repeat count of Integer.MAX_VALUE and a linear
			// interpolator make a steady, effectively endless spin.
			mRotateProAnim.setDuration(1000);
			mRotateProAnim.setRepeatMode(Animation.RESTART);
			mRotateProAnim.setRepeatCount(Integer.MAX_VALUE);
			mRotateProAnim.setInterpolator(new LinearInterpolator());
		} catch (Throwable e) {
		}
	}

	@Override
	protected void onReset() {
		try {
			if (mImageView != null) {
				mImageView.clearAnimation();
			}

			if (mImageView != null) {
				mImageView.setVisibility(View.VISIBLE);
			}

			if (mImageViewProgressBar != null) {
				mImageViewProgressBar.clearAnimation();
			}
			if (mImageViewProgressBar != null) {
				mImageViewProgressBar.setVisibility(View.INVISIBLE);
			}

			setTitleText(R_String.getNet_Pull_To_Refresh(), false);
		} catch (Throwable e) {
		}
	}

	@Override
	protected void onPullToRefresh() {
		try {
			if (mImageView != null) {
				mImageView.setVisibility(View.VISIBLE);
			}

			if (mImageView != null) {
				mImageView.clearAnimation();
			}

			// LoadingLayout updates the previous state before calling this hook, so getPreState
			// here is the state just left. Only a return from RELEASE_TO_REFRESH animates the
			// arrow back down; coming from RESET, the arrow is already upright.
			if (ILoadingLayout.State.RELEASE_TO_REFRESH == getPreState()) {
				if (mImageView != null) {
					mImageView.startAnimation(mRotateDownAnim);
				}
			}

			if (mImageViewProgressBar != null) {
				mImageViewProgressBar.clearAnimation();
			}
			if (mImageViewProgressBar != null) {
				mImageViewProgressBar.setVisibility(View.INVISIBLE);
			}

			setTitleText(R_String.getNet_Pull_To_Refresh(), false);
		} catch (Throwable e) {
		}
	}

	@Override
	protected void onReleaseToRefresh() {
		try {
			if (mImageView != null) {
				mImageView.clearAnimation();
			}
			if (mImageView != null) {
				// Flips the arrow to point up, telling the user that letting go now starts the
				// refresh.
				mImageView.startAnimation(mRotateUpAnim);
			}
			if (mImageViewProgressBar != null) {
				mImageViewProgressBar.clearAnimation();
			}

			if (mImageViewProgressBar != null) {
				mImageViewProgressBar.setVisibility(View.INVISIBLE);
			}

			setTitleText(R_String.getNet_Release_To_Refresh(), false);
		} catch (Throwable e) {
		}
	}

	@Override
	protected void onRefreshing() {
		try {
			if (mImageView != null) {
				mImageView.clearAnimation();
			}
			if (mImageView != null) {
				mImageView.setVisibility(View.INVISIBLE);
			}
			if (mImageViewProgressBar != null) {
				mImageViewProgressBar.setVisibility(View.VISIBLE);
			}
			if (mImageViewProgressBar != null) {
				mImageViewProgressBar.startAnimation(mRotateProAnim);
			}

			setTitleText(R_String.getNet_Loading(), true);
		} catch (Throwable e) {
		}
	}

	/**
	 * Wraps the text in a 25-pixel AbsoluteSizeSpan. If building the span throws (for example, a
	 * null titleStr fails at length()), the plain string is set instead.
	 */
	private void setTitleText(String titleStr, boolean isRefreshing) {
		if (mHintTextView != null) {
			try {
				SpannableStringBuilder ssb = new SpannableStringBuilder();
				ssb.append(titleStr);
				ssb.setSpan(new AbsoluteSizeSpan(25), 0, titleStr.length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				mHintTextView.setText(ssb);
			} catch (Throwable e) {
				mHintTextView.setText(titleStr);
			}
		}
	}
}
