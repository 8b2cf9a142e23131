package net.youmi.android;

import android.view.animation.Animation;

/**
 * A container that AdLayout shows with an entrance animation and animates on a click.
 */
interface AnimatedView {

	void showAnimated(Animation animation);

	void playAnimation(Animation animation);

	int getStyle();
}
