package net.youmi.android.libs.common.animator;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Show-hold-hide animations for self-dismissing popups: the view comes in, stays for the given
 * number of seconds, and goes out. The in and out times are in milliseconds.
 */
public class Anim_Generator {

	/**
	 * Slides down into view from above its place, stays, then slides back up.
	 */
	public static Animation getDownReverse(Context context, int inDuration_ms, int holdDuration_s, int outDuration_ms) {
		AnimationSet set = new AnimationSet(true);

		TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0);
		in.setDuration(inDuration_ms);
		set.addAnimation(in);

		TranslateAnimation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.0f);
		out.setDuration(outDuration_ms);
		out.setStartOffset(inDuration_ms + holdDuration_s * 1000L);
		set.addAnimation(out);

		set.setFillAfter(true);
		return set;
	}

	/**
	 * Grows out of the centre, stays, then shrinks back into the centre.
	 */
	public static Animation getCenterScale(Context context, int inDuration_ms, int holdDuration_s, int outDuration_ms) {
		AnimationSet set = new AnimationSet(true);

		ScaleAnimation in = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		in.setDuration(inDuration_ms);
		set.addAnimation(in);

		ScaleAnimation out = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		out.setDuration(outDuration_ms);
		out.setStartOffset(inDuration_ms + holdDuration_s * 1000L);
		set.addAnimation(out);

		set.setFillAfter(true);
		return set;
	}
}
