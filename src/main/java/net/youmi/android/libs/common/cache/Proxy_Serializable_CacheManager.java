package net.youmi.android.libs.common.cache;

import android.content.Context;

/**
 * Stores Interface_Serializable objects in a Proxy_DB_Cache_Helper: the serialized text is
 * encoded as UTF-8 and encrypted with this manager's password and type, under the object's cache
 * key and with the object's validity.
 */
public class Proxy_Serializable_CacheManager {

	private String mPassword;

	private Proxy_DB_Cache_Helper mDbHelper;

	private int mEncryptType;

	/**
	 * Uses the default encrypt type.
	 */
	public Proxy_Serializable_CacheManager(Context ctx, String psw, Proxy_DB_Cache_Helper helper) {
		this(ctx, psw, helper, Cache_Security_Manager.DEFAULT_ENCRYPT_TYPE);
	}

	/**
	 * The helper already holds its own context, so ctx is not kept.
	 */
	public Proxy_Serializable_CacheManager(Context ctx, String psw, Proxy_DB_Cache_Helper helper, int encryptType) {
		mPassword = psw;
		mDbHelper = helper;
		mEncryptType = encryptType;
	}

	/**
	 * True only if a valid entry exists, decrypts, and obj.deserialize accepts its text. Expiry
	 * uses the validity stored when the entry was saved, not obj's.
	 */
	public boolean getCache(Interface_Serializable obj) {
		try {
			String key = obj.getCacheKey();
			if (key == null) {
				return false;
			}
			Cache_Model model = mDbHelper.getCache(key);
			if (model == null) {
				return false;
			}
			byte[] plain = Cache_Security_Manager.decryptValue(model.getValue(), mPassword, mEncryptType);
			if (plain == null) {
				return false;
			}
			return obj.deserialize(new String(plain, "UTF-8"));
		} catch (Throwable e) {

		}
		return false;
	}

	/**
	 * False when obj serializes to null or has no key, or when encryption or the write fails.
	 */
	public boolean saveCache(Interface_Serializable obj) {
		try {
			String key = obj.getCacheKey();
			if (key == null) {
				return false;
			}
			String text = obj.serialize();
			if (text == null) {
				return false;
			}
			byte[] value = Cache_Security_Manager.encryptValue(text.getBytes("UTF-8"), mPassword, mEncryptType);
			if (value == null) {
				return false;
			}
			return mDbHelper.saveCache(new Cache_Model(key, value, obj.getValidCacheTime_ms()));
		} catch (Throwable e) {

		}
		return false;
	}

	public boolean removeCacheByCacheKey(String key) {
		try {
			if (key == null) {
				return false;
			}
			return mDbHelper.removeCache(key);
		} catch (Throwable e) {

		}
		return false;
	}

	protected String getPassword() {
		return mPassword;
	}

	protected int getEncryptType() {
		return mEncryptType;
	}

	protected Proxy_DB_Cache_Helper getDbHelper() {
		return mDbHelper;
	}
}
