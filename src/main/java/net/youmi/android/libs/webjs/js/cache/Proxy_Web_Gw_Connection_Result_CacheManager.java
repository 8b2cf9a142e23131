/*
 * Static facade that caches gateway responses per catalog, action and parameter string, in a
 * lazily created Proxy_Serializable_CacheManager on its own database. getCache and saveCache both
 * derive the same hashed key through createCacheKey and wrap the content in Model_Web_Cache. A
 * null context, null content or failed key gives null or false, and a read miss returns null.
 */
package net.youmi.android.libs.webjs.js.cache;

import android.content.Context;

import net.youmi.android.libs.common.cache.Proxy_Serializable_CacheManager;
import net.youmi.android.libs.common.coder.Coder_Md5;
import net.youmi.android.libs.webjs.cache.Proxy_ADS_DB_Cache_Helper;

public class Proxy_Web_Gw_Connection_Result_CacheManager {
	private static final String DEFAULT_PSW_JS_GW_CONNECTION_RESULT = "B85NeEKB";

	private static Proxy_Serializable_CacheManager mCacheManager;

	private synchronized static Proxy_Serializable_CacheManager getCacheManager(Context context) {
		try {
			if (mCacheManager == null) {
				mCacheManager = new Proxy_Serializable_CacheManager(context, DEFAULT_PSW_JS_GW_CONNECTION_RESULT, Proxy_ADS_DB_Cache_Helper.getWebJsGwConnResultInstance(context));
			}
		} catch (Throwable t) {

		}
		return mCacheManager;
	}

	/**
	 * Joins the parts with dashes before hashing. For cat 3, action 7 and params "x", the hashed
	 * string is "3-7-x". A null params gives "3-7-", which is the same key an empty string
	 * produces.
	 */
	static String createCacheKey(int cat, int action, String params) {
		try {
			StringBuilder builder = new StringBuilder(100);
			builder.append(cat);
			builder.append('-');
			builder.append(action);
			builder.append('-');
			if (params != null) {
				builder.append(params);
			}
			return Coder_Md5.md5(builder.toString());

		} catch (Throwable e) {

		}
		return null;
	}

	public static String getCache(Context context, int cat, int action, String params) {
		try {
			if (context == null) {
				return null;
			}
			String cacheKey = createCacheKey(cat, action, params);
			if (cacheKey == null) {
				return null;
			}

			// The one-argument constructor is enough for reading, since deserialize fills in only
			// the content.
			Model_Web_Cache webCache = new Model_Web_Cache(cacheKey);

			if (!getCacheManager(context).getCache(webCache)) {
				return null;
			}

			return webCache.getJsonStringContent();

		} catch (Throwable t) {

		}
		return null;

	}

	public static boolean saveCache(Context context, int cat, int action, String params, String content, long validCacheTime_ms) {
		try {
			if (context == null) {
				return false;
			}

			if (content == null) {
				return false;
			}

			String cacheKey = createCacheKey(cat, action, params);
			if (cacheKey == null) {
				return false;
			}

			Model_Web_Cache webCache = new Model_Web_Cache(cacheKey, validCacheTime_ms);
			webCache.setJsonStringContent(content);

			return getCacheManager(context).saveCache(webCache);

		} catch (Throwable t) {

		}
		return false;
	}
}
