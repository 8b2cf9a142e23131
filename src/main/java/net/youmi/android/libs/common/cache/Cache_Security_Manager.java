package net.youmi.android.libs.common.cache;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption of cache values, keyed by a cache manager's password. Type 0 is AES with a
 * 128-bit key made from the MD5 of the password; other types are not known and fail.
 */
public class Cache_Security_Manager {

	/**
	 * The type that the managers use when none is given.
	 */
	static final int DEFAULT_ENCRYPT_TYPE = 0;

	private static final int ENCRYPT_TYPE_AES = 0;

	/**
	 * Returns null on failure.
	 */
	public static byte[] encryptValue(byte[] plain, String psw, int encryptType) {
		return crypt(Cipher.ENCRYPT_MODE, plain, psw, encryptType);
	}

	/**
	 * Returns null on failure, e.g. for data written with another password.
	 */
	public static byte[] decryptValue(byte[] encrypted, String psw, int encryptType) {
		return crypt(Cipher.DECRYPT_MODE, encrypted, psw, encryptType);
	}

	private static byte[] crypt(int mode, byte[] data, String psw, int encryptType) {
		try {
			if (data == null || psw == null) {
				return null;
			}
			if (encryptType != ENCRYPT_TYPE_AES) {
				return null;
			}
			byte[] key = MessageDigest.getInstance("MD5").digest(psw.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(key, "AES"));
			return cipher.doFinal(data);
		} catch (Throwable e) {

		}
		return null;
	}
}
