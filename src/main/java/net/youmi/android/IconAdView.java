/*
 * Shows one icon ad as a horizontal row: a square icon sized to the ad height, followed by text
 * that fills the rest of the width. The constructor builds both children once from the display
 * model. showAd then fills them from an AdItem, and release empties them. The show, hide and play
 * methods only start the animation passed in and set visibility, so the caller picks the
 * animation.
 */
package net.youmi.android;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 应用广告控件: the ad's icon, a square of the ad height, left of its text.
 */
final class IconAdView extends LinearLayout {

	private final ImageView iconView;

	private final TextView textView;

	IconAdView(Context context, AdDisplayModel adModel, AdContainer container, int type) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		// The icon is a square whose side is the ad height, with 4 pixels of padding on each side.
		int size = adModel.getAdHeight();
		iconView = new ImageView(context);
		iconView.setPadding(4, 4, 4, 4);
		addView(iconView, new LinearLayout.LayoutParams(size, size));

		textView = new TextView(context);
		textView.setTextColor(adModel.getTextColor());
		// The size is in raw pixels, so it follows the ad height: a 48-pixel banner gives 48 × 0.3
		// = 14.4 px.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DecodeKeys.getTextSize(size));
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setMaxLines(2);
		// A width of zero with weight 1 gives the text whatever width the icon leaves.
		addView(textView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
	}

	/**
	 * Refuses an ad without its icon. Runs on the UI thread.
	 */
	final boolean showAd(AdItem item) {
		if (item.getImage() == null) {
			return false;
		}
		iconView.setImageBitmap(item.getImage());
		textView.setText(item.getTitle());
		return true;
	}

	final void showAnimated(Animation animation) {
		setVisibility(View.VISIBLE);
		startAnimation(animation);
	}

	final void hideAnimated(Animation animation) {
		startAnimation(animation);
		setVisibility(View.GONE);
	}

	final void playAnimation(Animation animation) {
		startAnimation(animation);
	}

	final void release() {
		iconView.setImageBitmap(null);
		textView.setText("");
	}
}
