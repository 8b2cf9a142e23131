package net.youmi.android;

/**
 * What the typed ad views read from the banner, and where a container goes once its ad is ready.
 */
interface AdDisplayModel {

	void bindView(AnimatedView incoming);

	/**
	 * The ad height in pixels.
	 */
	int getAdHeight();

	/**
	 * The ad width in pixels.
	 */
	int getAdWidth();

	int getTextColor();

	boolean isAttached();
}
