package net.youmi.android;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Gif广告控件: the GIF is downloaded and decoded off the UI thread by showAd; showAnimated then
 * sets it and starts its frames.
 */
final class GifAdView extends ImageView {

	/**
	 * Decoded by showAd on the refresh thread, read on the UI thread after the handler post.
	 */
	private Drawable gif;

	GifAdView(Context context, AdDisplayModel adModel, AdContainer container, Handler handler, int type) {
		super(context);
	}

	/**
	 * Blocks on the download. Returns false when nothing could be read.
	 */
	final boolean showAd(AdItem item) throws IOException {
		InputStream in = BitmapCache.openStream(getContext(), item.getGifUrl());
		if (in == null) {
			return false;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		gif = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(out.toByteArray())));
		return true;
	}

	final void showAnimated(Animation animation) {
		setImageDrawable(gif);
		if (gif instanceof Animatable) {
			((Animatable) gif).start();
		}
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

	final void clear() {
		if (gif instanceof Animatable) {
			((Animatable) gif).stop();
		}
		setImageDrawable(null);
		gif = null;
	}
}
