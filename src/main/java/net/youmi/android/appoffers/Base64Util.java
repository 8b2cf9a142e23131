/*
 * Turns bytes into Base64 text three bytes at a time, and back again; encode works in memory over
 * the whole array, while decode drains a Base64InputStream into a byte buffer.
 */
package net.youmi.android.appoffers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Base64 with the alphabet of Base64Alphabet; decoding goes through Base64InputStream.
 */
class Base64Util {

	static byte[] encode(byte[] data) {
		// Each group of up to three bytes gives four characters, so 4 input bytes size the builder
		// at (4+2)/3*4 = 8.
		StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
		for (int i = 0; i < data.length; i += 3) {
			int b0 = data[i] & 0xff;
			int b1 = i + 1 < data.length ? data[i + 1] & 0xff : 0;
			int b2 = i + 2 < data.length ? data[i + 2] & 0xff : 0;
			int bits = (b0 << 16) | (b1 << 8) | b2;
			sb.append(Base64Alphabet.alphabet.charAt((bits >>> 18) & 0x3f));
			sb.append(Base64Alphabet.alphabet.charAt((bits >>> 12) & 0x3f));
			// A short last group is padded: one leftover byte gives two characters and two pad
			// characters, two leftover bytes give three and one.
			sb.append(i + 1 < data.length ? Base64Alphabet.alphabet.charAt((bits >>> 6) & 0x3f) : Base64Alphabet.padChar);
			sb.append(i + 2 < data.length ? Base64Alphabet.alphabet.charAt(bits & 0x3f) : Base64Alphabet.padChar);
		}
		return sb.toString().getBytes();
	}

	static byte[] decode(byte[] data) throws java.io.IOException {
		Base64InputStream in = new Base64InputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1) {
			out.write(b);
		}
		in.close();
		return out.toByteArray();
	}
}
