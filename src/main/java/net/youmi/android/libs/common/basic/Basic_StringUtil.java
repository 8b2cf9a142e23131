package net.youmi.android.libs.common.basic;

public class Basic_StringUtil {

	/**
	 * Returns null for null or "", otherwise the string unchanged (not trimmed).
	 */
	public static String getNotEmptyStringElseReturnNull(String s) {
		if (s == null || s.length() == 0) {
			return null;
		}
		return s;
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Prefix that makes a script text loadable through WebView.loadUrl.
	 */
	public static String getJsPrefix() {
		return "javascript:";
	}

	/**
	 * Joined directly with an absolute path, which gives a file:///... URL.
	 */
	public static String getFileUriPrefix() {
		return "file://";
	}
}
