/*
 * Process-wide cache manager for Model_Js_Cache entries. It extends
 * Proxy_Serializable_CacheManager with a fixed password and the JS cache database. Single reads,
 * writes and deletes go through the inherited getCache, saveCache and removeCacheByCacheKey, using
 * the key exactly as given. writeJsCacheList instead encrypts each entry itself and stores all of
 * them in one database call. Every method swallows errors and reports them as null or false.
 */
package net.youmi.android.libs.webjs.js.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.youmi.android.libs.common.cache.Cache_Model;
import net.youmi.android.libs.common.cache.Cache_Security_Manager;
import net.youmi.android.libs.common.cache.Proxy_Serializable_CacheManager;
import net.youmi.android.libs.webjs.cache.Proxy_ADS_DB_Cache_Helper;

public class Proxy_JsModel_CacheManager extends Proxy_Serializable_CacheManager {

	private static final String S_STRING_PASSWORD = "0t6evSXr";

	public Proxy_JsModel_CacheManager(Context context) {
		super(context, S_STRING_PASSWORD, Proxy_ADS_DB_Cache_Helper.getJsCacheDBInstance(context), 0);
	}

	private static Proxy_JsModel_CacheManager mInstance;

	/**
	 * Lazily creates the shared instance from the first caller's context. A failed construction
	 * leaves the field null, so a later call tries again.
	 */
	synchronized public static Proxy_JsModel_CacheManager getInstance(Context context) {
		try {
			if (mInstance == null) {
				mInstance = new Proxy_JsModel_CacheManager(context);
			}
		} catch (Throwable t) {

		}
		return mInstance;
	}

	public Model_Js_Cache readJsCache(String key) {
		try {
			Model_Js_Cache jsCache = new Model_Js_Cache(key);
			if (!jsCache.isKeyValid()) {
				return null;
			}

			// getCache fills jsCache through its deserialize method; false means either a miss or
			// data that was rejected.
			if (!getCache(jsCache)) {
				return null;
			}
			return jsCache;

		} catch (Throwable e) {

		}
		return null;
	}

	public boolean writeJsCache(String key, String value, long validTime_ms) {
		try {
			Model_Js_Cache jsCache = new Model_Js_Cache(key);
			if (!jsCache.isKeyValid()) {
				return false;
			}

			jsCache.setValidCacheTime_ms(validTime_ms);
			jsCache.setJsonStringContent(value);

			return this.saveCache(jsCache);
		} catch (Throwable e) {

		}
		return false;
	}

	public boolean writeJsCacheList(List<Model_Js_Cache> jsCacheList) {
		try {
			if (jsCacheList == null) {
				return false;
			}

			if (jsCacheList.size() <= 0) {
				return false;
			}

			List<Cache_Model> models = null;

			for (int i = 0; i < jsCacheList.size(); i++) {
				// The per-item try skips one bad entry without dropping the rest. For example, in
				// a list of three where one entry has null content, two models are saved.
				try {
					Model_Js_Cache jsCache = jsCacheList.get(i);

					if (jsCache != null && jsCache.isKeyValid() && jsCache.getJsonStringContent() != null) {

						byte[] values = jsCache.getJsonStringContent().getBytes("UTF-8");

						if (values != null) {

							// 加密获取
							values = Cache_Security_Manager.encryptValue(values, getPassword(), getEncryptType());

							if (values != null) {

								if (models == null) {
									models = new ArrayList<Cache_Model>();
								}

								Cache_Model model = new Cache_Model(jsCache.getCacheKey(), values, jsCache.getValidCacheTime_ms());

								models.add(model);

							}

						}

					}

				} catch (Throwable t) {

				}
			}

			if (models == null) {
				return false;
			}

			if (models.size() <= 0) {
				return false;
			}

			return getDbHelper().saveCacheList(models);

		} catch (Throwable t) {

		}
		return false;
	}

	public boolean deleteJsCache(String key) {
		try {
			return removeCacheByCacheKey(key);

		} catch (Throwable e) {

		}
		return false;
	}
}
