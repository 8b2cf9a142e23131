package net.youmi.android.libs.platform.coder;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Keyed coder for stored text: the UTF-8 bytes are XORed with the MD5 of the password, repeated,
 * and written as lowercase hex. decode(encode(s, p), p) gives s back exactly.
 */
public class Coder_SDKPswCoder {

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	/**
	 * Returns null for null input or on failure.
	 */
	public static String encode(String plain, String psw) {
		try {
			if (plain == null || psw == null) {
				return null;
			}
			byte[] data = xor(plain.getBytes("UTF-8"), psw);

			StringBuilder sb = new StringBuilder(data.length * 2);
			for (int i = 0; i < data.length; i++) {
				sb.append(HEX_DIGITS[(data[i] & 0xf0) >>> 4]);
				sb.append(HEX_DIGITS[data[i] & 0x0f]);
			}
			return sb.toString();
		} catch (Throwable e) {

		}
		return null;
	}

	/**
	 * Returns null when the text is not hex or does not decode to valid UTF-8 with this password.
	 */
	public static String decode(String encoded, String psw) {
		try {
			if (encoded == null || psw == null || encoded.length() % 2 != 0) {
				return null;
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream(encoded.length() / 2);
			for (int i = 0; i < encoded.length(); i += 2) {
				int hi = Character.digit(encoded.charAt(i), 16);
				int lo = Character.digit(encoded.charAt(i + 1), 16);
				if (hi < 0 || lo < 0) {
					return null;
				}
				bos.write((hi << 4) | lo);
			}
			byte[] data = xor(bos.toByteArray(), psw);

			return Charset.forName("UTF-8").newDecoder() //
					.onMalformedInput(CodingErrorAction.REPORT) //
					.onUnmappableCharacter(CodingErrorAction.REPORT) //
					.decode(ByteBuffer.wrap(data)).toString();
		} catch (Throwable e) {

		}
		return null;
	}

	private static byte[] xor(byte[] data, String psw) throws Exception {
		byte[] key = MessageDigest.getInstance("MD5").digest(psw.getBytes("UTF-8"));
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ key[i % key.length]);
		}
		return out;
	}
}
