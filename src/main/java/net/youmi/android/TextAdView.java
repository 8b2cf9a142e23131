package net.youmi.android;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * 文字广告控件: the ad's text, centred, in the banner's text colour.
 */
final class TextAdView extends TextView {

	TextAdView(Context context, AdDisplayModel adModel, AdContainer container, int type) {
		super(context);
		setTextColor(adModel.getTextColor());
		setTextSize(TypedValue.COMPLEX_UNIT_PX, DecodeKeys.getTextSize(adModel.getAdHeight()));
		setGravity(Gravity.CENTER);
		setMaxLines(2);
	}

	/**
	 * Refuses an ad without text. Runs on the UI thread.
	 */
	final boolean showAd(AdItem item) {
		if (item.getTitle() == null || item.getTitle().length() == 0) {
			return false;
		}
		setText(item.getTitle());
		return true;
	}

	final void showAnimated(Animation animation) {
		setVisibility(View.VISIBLE);
		startAnimation(animation);
	}

	/**
	 * A GONE view still draws while its animation runs.
	 */
	final void hideAnimated(Animation animation) {
		startAnimation(animation);
		setVisibility(View.GONE);
	}

	final void playAnimation(Animation animation) {
		startAnimation(animation);
	}

	final void release() {
		setText("");
	}
}
