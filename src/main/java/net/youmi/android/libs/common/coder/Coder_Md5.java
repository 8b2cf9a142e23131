package net.youmi.android.libs.common.coder;

import java.security.MessageDigest;

public class Coder_Md5 {

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	/**
	 * MD5 of the UTF-8 bytes as 32 lowercase hex characters. Returns null for null input and never
	 * throws.
	 */
	public static String md5(String s) {
		try {
			if (s == null) {
				return null;
			}
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(s.getBytes("UTF-8"));

			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (int i = 0; i < digest.length; i++) {
				sb.append(HEX_DIGITS[(digest[i] & 0xf0) >>> 4]);
				sb.append(HEX_DIGITS[digest[i] & 0x0f]);
			}
			return sb.toString();
		} catch (Throwable e) {

		}
		return null;
	}
}
