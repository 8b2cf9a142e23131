/*
 * Builds the toast view used by both toast classes: a RelativeLayout with yellow shadowed text and
 * an info icon centered in it. The layout's background comes from a nine-patch image that is
 * decoded from base64 strings on first use and cached statically for every later toast.
 */
package net.youmi.android.libs.webjs.widget.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.youmi.android.libs.common.util.Util_Res_Base64_Parser;
import net.youmi.android.libs.common.util.Util_System_Display_DisplayInfo;
import net.youmi.android.libs.webjs.res.YoumiBitMapBase64;

class YoumiToastLayout {

	/**
	 * The cache is shared by all calls. It stays null while decoding fails, so decoding is tried
	 * again on the next call.
	 */
	private static NinePatchDrawable mNinePatchDrawable;

	/**
	 * 得到一个toastlayout
	 * 
	 * @param applicationContext
	 * @param tips
	 * @param width
	 * @return
	 */
	static RelativeLayout getToastLayout(Context applicationContext, String tips, int width) {
		// 屏幕信息
		Util_System_Display_DisplayInfo displayInfo = Util_System_Display_DisplayInfo.getInstance(applicationContext);

		// 添加背景
		RelativeLayout rl = new RelativeLayout(applicationContext);
		// The black color stays as the background only if the nine-patch cannot be obtained.
		rl.setBackgroundColor(Color.BLACK);

		// 创建提示内容view
		TextView tv = new TextView(applicationContext);
		// 设置字体颜色
		tv.setTextColor(Color.parseColor("#ffcc00"));
		// 设置阴影
		tv.setShadowLayer(displayInfo.fitPixels(1.0f), 1, 1, Color.BLACK);
		// 设置文字
		tv.setText(tips);
		// 设置大小
		tv.setTextSize(16.0f);
		// 设置padding
		int padding = displayInfo.fitPixels(10);
		// Padding is converted from 10 through fitPixels so it scales with the screen density.
		tv.setPadding(padding, padding, padding, padding);
		// 设置显示
		tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		// The icon is optional: if the system drawable cannot be loaded, the text is shown without
		// it.
		try {
			// 设置小imageview
			tv.setCompoundDrawablesWithIntrinsicBounds(applicationContext.getResources().getDrawable(android.R.drawable.ic_dialog_info), null, null, null);
			tv.setCompoundDrawablePadding(18);
		} catch (Throwable e) {

		}

		// A width of zero or less leaves the text view wrapping its content.
		if (width > 0) {
			tv.setWidth(width);
		}

		Drawable background = null;
		try {
			background = getYoumiToastBackgroundDrawable(applicationContext);
			if (background != null) {
				// 设置背景图
				rl.setBackgroundDrawable(background.getConstantState().newDrawable());
			}
		} catch (Throwable e) {
		}

		// 添加view
		RelativeLayout.LayoutParams lpRtv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		lpRtv.addRule(RelativeLayout.CENTER_IN_PARENT);

		rl.addView(tv, lpRtv);

		return rl;
	}

	/**
	 * 得到背景图
	 * 
	 * @param context
	 * @return
	 */
	private static NinePatchDrawable getYoumiToastBackgroundDrawable(Context context) {

		if (mNinePatchDrawable == null) {
			try {
				// A null context returns null without touching the cache.
				if (context == null) {
					return null;
				}

				// base64
				String ninePatch_CenterToast_Background_PngBase64 = YoumiBitMapBase64.getNinePatch_CenterToast_Background_PngBase64();

				// 拉伸参数
				String ninePatch_CenterToast_Background_PngChunkBase64 = YoumiBitMapBase64.getNinePatch_CenterToast_Background_PngChunkBase64();

				mNinePatchDrawable = Util_Res_Base64_Parser.decodeNinePathchFromBase64(context, ninePatch_CenterToast_Background_PngBase64,
						ninePatch_CenterToast_Background_PngChunkBase64);
			} catch (Throwable e) {
			}
		}

		return mNinePatchDrawable;
	}

}
