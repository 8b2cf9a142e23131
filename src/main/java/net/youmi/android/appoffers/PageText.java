package net.youmi.android.appoffers;

/**
 * Texts of the inline error page: the message and its two link labels. The texts are hidden and
 * left blank.
 */
class PageText {

	static String getErrorMessage() {
		return "";
	}

	static String getRefreshText() {
		return "";
	}

	static String getBackText() {
		return "";
	}
}
