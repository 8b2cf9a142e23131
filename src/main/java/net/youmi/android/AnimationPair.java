package net.youmi.android;

import android.view.animation.Animation;

/**
 * The exit animation of the outgoing container and the entrance animation of the incoming one.
 */
final class AnimationPair {

	/**
	 * Given to a pair whose animations come without a duration.
	 */
	private static final int DEFAULT_DURATION = 800;

	final Animation outAnimation;

	final Animation inAnimation;

	/**
	 * @param timed
	 *            true when both animations already have their duration
	 */
	AnimationPair(Animation outAnimation, Animation inAnimation, boolean timed) {
		if (!timed) {
			outAnimation.setDuration(DEFAULT_DURATION);
			inAnimation.setDuration(DEFAULT_DURATION);
		}
		this.outAnimation = outAnimation;
		this.inAnimation = inAnimation;
	}
}
