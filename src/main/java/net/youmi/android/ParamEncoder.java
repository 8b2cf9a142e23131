/*
 * Encodes a request parameter string into compact text. encodeParams derives a key from a cached
 * key string plus the ad id, and XORs the UTF-8 bytes of each key-length chunk of the parameters
 * with it. It writes those bytes as uppercase hex, and encodeChunks then repacks the hex into
 * characters from a 64-symbol alphabet. The cached key is computed once and shared through a
 * static field.
 */
package net.youmi.android;

import java.io.UnsupportedEncodingException;

final class ParamEncoder {

	private static char[] hexDigits = "0123456789ABCDEF".toCharArray();

	private static String cachedKey;

	private static final char[] alphabet = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_-".toCharArray();

	/**
	 * Returns null instead of throwing when UTF-8 is unavailable; xorWithKey turns that null into
	 * an exception.
	 */
	private static byte[] toUtf8Bytes(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * XORs each byte of text with the key byte at the same offset and restarts the key every
	 * keyLength bytes. For example, 5 data bytes with a 2-byte key take 3 rounds, pairing key
	 * bytes 0,1,0,1,0.
	 */
	private static final byte[] xorWithKey(String text, String key)
			throws java.io.UnsupportedEncodingException {
		byte[] keyBytes = toUtf8Bytes(key);
		if (keyBytes == null) {
			throw new UnsupportedEncodingException("key should be null");
		}

		byte[] data = text.getBytes("UTF-8");
		byte[] result = new byte[data.length];
		int keyLength = keyBytes.length;
		// Ceiling of data length over key length; empty text still gives one round, which writes
		// nothing.
		int rounds = (data.length - 1) / keyBytes.length + 1;
		int index = 0;
		int j = 0;
		int i = 0;
		while (i < rounds) {
			int k = 0;
			while ((k < keyLength) && ((index = j + k) < result.length)) {
				result[index] = ((byte) (((data[index]) ^ (keyBytes[k]))));

				k++;
			}

			// index is one past the last byte written, so the next round starts exactly where this
			// one stopped.
			j = index + 1;
			i++;
		}

		return result;
	}

	/**
	 * Chunks are cut by key.length() in characters but XORed byte by byte, and xorWithKey wraps
	 * the key when a chunk's UTF-8 bytes outnumber it. An 8-character key and 20 characters of
	 * params give chunks of 8, 8 and 4.
	 */
	static final String encodeParams(String params, int adId)
			throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		sb.append(getCachedKey());
		sb.append(adId);
		String seed = sb.toString();
		String key = StringCodec.transform(seed);

		StringBuffer buffer;
		buffer = new StringBuffer();
		int keyLength = key.length();
		int paramsLength = params.length();

		String chunk = null;
		byte[] chunkBytes;
		int rounds = (params.length() - 1) / key.length() + 1;

		int start = 0;
		int round = 0;
		while (round < rounds) {
			int end = start + keyLength;
			if (end > paramsLength) {
				end = paramsLength;
			}

			chunk = params.substring(start, end);
			chunkBytes = xorWithKey(chunk, key);
			int b = 0;
			while (b < chunkBytes.length) {
				// Writes the high nibble, then the low one; the mask of 15 keeps negative bytes to
				// one digit each, so byte -1 becomes FF.
				int digit = ((chunkBytes[b]) >>> 4) & 15;
				buffer.append(ParamEncoder.hexDigits[digit]);
				digit = (chunkBytes[b]) & 15;
				buffer.append(ParamEncoder.hexDigits[digit]);

				b++;
			}

			start += keyLength;
			round++;
		}

		String hex = buffer.toString();

		// The buffer is reused, and encodeChunks clears it before writing.
		return encodeChunks(hex, buffer);
	}

	/**
	 * Computes the key once and returns the stored value on later calls. If the first derivation
	 * trims to empty, StringDecoder is tried instead. An exception leaves the field as it was and
	 * returns it, possibly null.
	 */
	private static String getCachedKey() {
		if (null != ParamEncoder.cachedKey) {
			return ParamEncoder.cachedKey;
		}

		try {
			if (ParamEncoder.cachedKey == null) {
				ParamEncoder.cachedKey = DetailViewBuilder.xorHexWithKey(
						CodeKeys.keyCached, DecodeKeys.decodeKey).trim();
				if (ParamEncoder.cachedKey.length() == 0) {
					ParamEncoder.cachedKey = StringDecoder.decodeString(CodeKeys.keyCached,
							DecodeKeys.decodeKey);
				}
			}

			if (ParamEncoder.cachedKey == null) {
				return "";
			}
		} catch (Exception e) {
		}

		return ParamEncoder.cachedKey;
	}

	/**
	 * The first output character is alphabet[hex length % 3]. Each group of up to three hex digits
	 * then becomes two characters, high bits and value, each offset by a running position so that
	 * equal groups encode differently. For example, hex "1A3" is 419: 419>>>6 = 6 plus position 0
	 * gives '6', and (419+1)%64 = 36 gives 'A', so the output is "06A".
	 */
	private static String encodeChunks(String hex, StringBuffer buffer) {
		buffer.delete(0, buffer.length());
		int length = hex.length();
		int position = 0;
		buffer.append(ParamEncoder.alphabet[length % 3]);
		int i = 0;
		while (i < length) {
			int end;
			if (i + 3 < length) {
				end = i + 3;
			} else {
				end = length;
			}

			int value = Integer.parseInt(hex.substring(i, end), 16);
			int high;
			if (value >= 64) {
				high = value >>> 6;
			} else {
				high = 0;
			}

			buffer.append(ParamEncoder.alphabet[((byte) high + position) % 64]);
			position++;

			buffer.append(ParamEncoder.alphabet[(value + position) % 64]);
			position++;

			i += 3;
		}

		return buffer.toString();
	}

}
