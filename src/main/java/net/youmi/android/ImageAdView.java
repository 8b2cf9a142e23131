package net.youmi.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * 图片广告控件: the ad's image scaled to the banner. The scaled copy is shared by the image views
 * of both containers, so a reshown image is not scaled again.
 */
final class ImageAdView extends ImageView {

	private static Bitmap sourceImage;

	private static Bitmap scaledImage;

	private final AdDisplayModel adModel;

	ImageAdView(Context context, AdDisplayModel adModel, AdContainer container, int type) {
		super(context);
		this.adModel = adModel;
	}

	/**
	 * Refuses an ad whose image did not load. Runs on the UI thread.
	 */
	final boolean showAd(AdItem item) {
		if (item.getImage() == null) {
			return false;
		}
		if (item.getImage() != sourceImage) {
			scaledImage = BitmapCache.scaleBitmap(adModel.getAdWidth(), adModel.getAdHeight(), item.getImage());
			sourceImage = item.getImage();
		}
		if (scaledImage == null) {
			return false;
		}
		setImageBitmap(scaledImage);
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

	/**
	 * Drops the shared scaled copy.
	 */
	static void release() {
		sourceImage = null;
		scaledImage = null;
	}
}
