/*
 * Cache entry for one string under a key, used by the web and gateway cache managers. serialize
 * stores only the content. The validity time is -1 unless it is given to the constructor or set
 * with setValidCacheTimeMs.
 */
package net.youmi.android.libs.webjs.js.cache;

import net.youmi.android.libs.common.cache.Interface_Serializable;

public class Model_Web_Cache implements Interface_Serializable {

	private long mValidCacheTime_ms = -1;

	private String mCacheKey;

	private String mContent;

	public Model_Web_Cache(String cacheKey) {
		mCacheKey = cacheKey;
	}

	public Model_Web_Cache(String cacheKey, long validCacheTime_ms) {
		mCacheKey = cacheKey;
		mValidCacheTime_ms = validCacheTime_ms;
	}

	public void setValidCacheTimeMs(long validCacheTime_ms) {
		this.mValidCacheTime_ms = validCacheTime_ms;
	}

	public void setJsonStringContent(String jsonString) {
		this.mContent = jsonString;
	}

	public String getJsonStringContent() {
		return mContent;
	}

	@Override
	public String serialize() {
		return mContent;
	}

	@Override
	public boolean deserialize(String content) {
		// Null and empty content both count as a miss, so an empty string can never be read back
		// as a hit.
		if (content != null && content.length() > 0) {
			mContent = content;
			return true;
		} else {
			return false;
		}
	}

	public long getValidCacheTime_ms() {
		return mValidCacheTime_ms;
	}

	public String getCacheKey() {
		return mCacheKey;
	}
}
