/*
 * Cache entry that holds a string value under a key, together with a validity time, for
 * Proxy_JsModel_CacheManager. The constructor normalizes the key, and callers check isKeyValid to
 * reject an entry before reading or writing it. serialize writes only the value; the key is kept
 * separately and read through getCacheKey.
 */
package net.youmi.android.libs.webjs.js.cache;

import net.youmi.android.libs.common.basic.Basic_StringUtil;
import net.youmi.android.libs.common.cache.Interface_Serializable;

public class Model_Js_Cache implements Interface_Serializable {

	private String mKey;
	
	private boolean mIsKeyValid = false;

	public Model_Js_Cache(String key) {
		mKey = Basic_StringUtil.getNotEmptyStringElseReturnNull(key);
		
		mIsKeyValid = mKey != null;
	}
	
	public boolean isKeyValid(){
		return mIsKeyValid;
	}

	private String mValue;

	private long mValidCacheTime_ms;

	@Override
	public String serialize() {
		return mValue;
	}

	@Override
	public boolean deserialize(String json) {
		// Refuses to load data into an entry that has no usable key; an empty json string is still
		// accepted as a value.
		if (mKey == null) {
			return false;
		}
		if (json == null) {
			return false;
		}
		mValue = json;
		return true;
	}

	public void setJsonStringContent(String jsonString) {
		mValue = jsonString;
	}

	public String getJsonStringContent() {
		return mValue;
	}

	public void setValidCacheTime_ms(long validCacheTime_ms) {
		mValidCacheTime_ms = validCacheTime_ms;
	}

	public long getValidCacheTime_ms() {
		return mValidCacheTime_ms;
	}

	public String getCacheKey() {
		return mKey;
	}

}
