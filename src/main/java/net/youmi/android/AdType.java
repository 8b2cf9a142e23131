package net.youmi.android;

/**
 * Ad type from the load reply's "type": 1 text, 2 image, 3 icon, 4 gif.
 */
enum AdType {
	TextAd,
	ImageAd,
	IconAd,
	GifAd;
}
