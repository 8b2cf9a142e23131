/*
 * Static facade that stores and reads script text under the MD5 of its URL, through one lazily
 * created Proxy_String_CacheManager on the JS file database. A null or empty URL, null content, or
 * a manager that could not be created each makes a save return false. A read in any of those cases
 * returns the caller's default value.
 */
package net.youmi.android.libs.webjs.js.cache;

import android.content.Context;

import net.youmi.android.libs.common.basic.Basic_StringUtil;
import net.youmi.android.libs.common.cache.Proxy_String_CacheManger;
import net.youmi.android.libs.common.coder.Coder_Md5;
import net.youmi.android.libs.webjs.cache.Proxy_ADS_DB_Cache_Helper;

public class Proxy_JsFile_CacheManager {

	private static final String DEFAULT_PSW_JS_FILE = "wEjvZpk3";

	private static Proxy_String_CacheManger mCacheManager;

	/**
	 * Synchronized so that concurrent first calls create a single manager. If construction throws,
	 * the field stays null and creation is tried again on the next call.
	 */
	private synchronized static Proxy_String_CacheManger getCacheManager(Context context) {
		try {
			if (mCacheManager == null) {
				mCacheManager = new Proxy_String_CacheManger(DEFAULT_PSW_JS_FILE, Proxy_ADS_DB_Cache_Helper.getJsFileDBInstance(context));
			}
		} catch (Throwable t) {

		}
		return mCacheManager;
	}

	public static boolean saveCache(Context context, String jsFileUrl, String jsContent, long validTime_ms) {

		try {

			String url = Basic_StringUtil.getNotEmptyStringElseReturnNull(jsFileUrl);
			if (url == null) {
				return false;
			}

			// The key is the hash of the URL, so the same URL string always maps to the same
			// entry.
			String key = Coder_Md5.md5(jsFileUrl);
			if (Basic_StringUtil.isNullOrEmpty(key)) {
				return false;
			}

			if(jsContent == null){
				return false;
			}
			
			return getCacheManager(context).saveCache(key,jsContent,validTime_ms);

		} catch (Throwable e) {

		}
		return false;
	}

	public static String getCache(Context context, String jsFileUrl, String defaultValue) {

		try {
			String url = Basic_StringUtil.getNotEmptyStringElseReturnNull(jsFileUrl);
			if (url == null) {
				return defaultValue;
			}

			String key = Coder_Md5.md5(jsFileUrl);
			if (Basic_StringUtil.isNullOrEmpty(key)) {
				return defaultValue;
			}
			
			return getCacheManager(context).getCache(key, defaultValue);
		} catch (Throwable e) {

		}
		return defaultValue;

	}
}
