package net.youmi.android;

import java.security.MessageDigest;

/**
 * Key derivation for the hex-XOR decoders and ParamEncoder.
 */
final class StringCodec {

	private static final char[] hexDigits = "0123456789abcdef".toCharArray();

	/**
	 * The MD5 digest of the UTF-8 bytes, as 32 lower-case hex digits.
	 */
	static String transform(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (int i = 0; i < digest.length; i++) {
				sb.append(hexDigits[(digest[i] >>> 4) & 15]);
				sb.append(hexDigits[digest[i] & 15]);
			}
			return sb.toString();
		} catch (Exception e) {
			AdLogger.logError(e.getMessage());
		}
		return "";
	}
}
