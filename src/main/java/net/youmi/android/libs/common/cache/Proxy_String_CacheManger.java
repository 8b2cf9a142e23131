package net.youmi.android.libs.common.cache;

/**
 * Stores plain strings in a Proxy_DB_Cache_Helper, encoded as UTF-8 and encrypted with this
 * manager's password and the default encrypt type.
 */
public class Proxy_String_CacheManger {

	private String mPassword;

	private Proxy_DB_Cache_Helper mDbHelper;

	public Proxy_String_CacheManger(String psw, Proxy_DB_Cache_Helper helper) {
		mPassword = psw;
		mDbHelper = helper;
	}

	/**
	 * validTime_ms counts from now; a negative value never expires.
	 */
	public boolean saveCache(String key, String value, long validTime_ms) {
		try {
			if (key == null || value == null) {
				return false;
			}
			byte[] encrypted = Cache_Security_Manager.encryptValue(value.getBytes("UTF-8"), mPassword,
					Cache_Security_Manager.DEFAULT_ENCRYPT_TYPE);
			if (encrypted == null) {
				return false;
			}
			return mDbHelper.saveCache(new Cache_Model(key, encrypted, validTime_ms));
		} catch (Throwable e) {

		}
		return false;
	}

	/**
	 * Returns defaultValue on a miss, an expired entry or a failed decryption.
	 */
	public String getCache(String key, String defaultValue) {
		try {
			if (key == null) {
				return defaultValue;
			}
			Cache_Model model = mDbHelper.getCache(key);
			if (model == null) {
				return defaultValue;
			}
			byte[] plain = Cache_Security_Manager.decryptValue(model.getValue(), mPassword,
					Cache_Security_Manager.DEFAULT_ENCRYPT_TYPE);
			if (plain == null) {
				return defaultValue;
			}
			return new String(plain, "UTF-8");
		} catch (Throwable e) {

		}
		return defaultValue;
	}
}
