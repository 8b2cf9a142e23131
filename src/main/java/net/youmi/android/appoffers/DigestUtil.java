/*
 * Computes MD5 over bytes, or over a string's UTF-8 bytes, and hex-encodes it through HexUtil; any
 * throw, including one from a null argument, yields an empty string.
 */
package net.youmi.android.appoffers;

import java.security.MessageDigest;

/**
 * MD5 digests as lower-case hex strings (32 characters)
 */
class DigestUtil {

	static String hash(byte[] data) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return HexUtil.toHex(md.digest(data));
		} catch (Throwable e) {
			return "";
		}
	}

	static String digest(String text) {
		try {
			return hash(text.getBytes("UTF-8"));
		} catch (Throwable e) {
			return "";
		}
	}
}
