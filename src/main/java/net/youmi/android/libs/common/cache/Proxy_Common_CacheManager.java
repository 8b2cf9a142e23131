package net.youmi.android.libs.common.cache;

import android.content.Context;

/**
 * A process-wide string cache with a database and password of its own.
 */
public class Proxy_Common_CacheManager {

	private static final String DB_NAME = "common_cache";

	private static final int DB_VERSION = 1;

	private static final String PSW = "";

	private static Proxy_String_CacheManger mCacheManager;

	/**
	 * Built once from the application context. If construction throws, null is returned and the
	 * next call tries again.
	 */
	private synchronized static Proxy_String_CacheManger getCacheManager(Context context) {
		try {
			if (mCacheManager == null) {
				mCacheManager = new Proxy_String_CacheManger(PSW, new Proxy_DB_Cache_Helper(context.getApplicationContext(), DB_NAME, DB_VERSION));
			}
		} catch (Throwable e) {

		}
		return mCacheManager;
	}

	public static boolean saveCache(Context context, String key, String value, long validTime_ms) {
		try {
			return getCacheManager(context).saveCache(key, value, validTime_ms);
		} catch (Throwable e) {

		}
		return false;
	}
}
