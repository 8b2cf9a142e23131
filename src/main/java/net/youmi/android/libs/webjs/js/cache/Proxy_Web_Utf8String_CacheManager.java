/*
 * Static facade that caches string content by URL, under the MD5 of the raw URL, in a lazily
 * created Proxy_Serializable_CacheManager on the UTF-8 string database. A null context, URL or
 * content gives false or null. Errors inside the shared manager are swallowed the same way.
 */
package net.youmi.android.libs.webjs.js.cache;

import android.content.Context;

import net.youmi.android.libs.common.cache.Proxy_Serializable_CacheManager;
import net.youmi.android.libs.common.coder.Coder_Md5;
import net.youmi.android.libs.webjs.cache.Proxy_ADS_DB_Cache_Helper;

public class Proxy_Web_Utf8String_CacheManager {
	private static final String DEFAULT_PSW_WEB_UTF_8 = "ObeolEO5";

	private static Proxy_Serializable_CacheManager mCacheManager;

	/**
	 * Synchronized lazy creation. If construction fails, the field stays null, the later call on
	 * it throws, and the caller's catch returns false or null.
	 */
	private synchronized static Proxy_Serializable_CacheManager getCacheManager(Context context) {
		try {
			if (mCacheManager == null) {
				mCacheManager = new Proxy_Serializable_CacheManager(context, DEFAULT_PSW_WEB_UTF_8, Proxy_ADS_DB_Cache_Helper.getUTF_8_STRINGInstance(context), 0);
			}
		} catch (Throwable t) {

		}
		return mCacheManager;
	}

	public static boolean saveCache(Context context, String url, String content, long validCacheTime_ms) {
		try {
			if (context == null) {
				return false;
			}

			if (url == null) {
				return false;
			}

			if (content == null) {
				return false;
			}

			// Unlike the JS file cache, an empty URL is not rejected here; it is hashed like any
			// other URL.
			String key = Coder_Md5.md5(url);
			Model_Web_Cache webCache = new Model_Web_Cache(key, validCacheTime_ms);
			webCache.setJsonStringContent(content);

			return getCacheManager(context).saveCache(webCache);

		} catch (Throwable t) {

		}
		return false;
	}

	public static String getCache(Context context, String url) {
		try {
			if (context == null) {
				return null;
			}

			if (url == null) {
				return null;
			}

			String cacheKey = Coder_Md5.md5(url);

			Model_Web_Cache webCache = new Model_Web_Cache(cacheKey);

			if (!getCacheManager(context).getCache(webCache)) {
				return null;
			}

			return webCache.getJsonStringContent();
		} catch (Throwable t) {

		}
		return null;
	}
}
