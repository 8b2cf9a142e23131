/*
 * Hex helpers: toHex writes each byte as two lowercase digits, and toHexValue maps one digit back
 * to its value.
 */
package net.youmi.android.appoffers;

/**
 * 仅限内部使用
 */
class HexUtil {

	final static char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	private static final char[] URL_SAFE_ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_-"
			.toCharArray();

	/**
	 * 根据hex字符获取字节值
	 * 
	 * @param hex
	 *            hex值
	 * @return 返回对应的字节值，无效字符返回-1
	 */
	static byte toHexValue(char hex) {
		try {
			hex = Character.toLowerCase(hex);
		} catch (Throwable e) {
		}
		// indexOf gives -1 for a non-hex character, which is then cast to byte. For example, 'B'
		// lowercases to 'b' and gives 11.
		return (byte) ("0123456789abcdef".indexOf(hex));
	}

	/**
	 * 将字节数组转换为16进制hex字符串形式
	 * 
	 * @param digest
	 *            字节数组
	 * @return 返回转换后的hex字符串
	 */
	final static String toHex(byte[] digest) {
		StringBuilder sb = new StringBuilder(digest.length * 2);
		for (int i = 0; i < digest.length; i++) {
			// Writes the high nibble, then the low one, so byte 0xA5 yields "a5". The mask
			// prevents sign extension.
			sb.append(HEX_DIGITS[(digest[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[digest[i] & 0x0f]);
		}
		return sb.toString();
	}
	
}
