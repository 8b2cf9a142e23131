package net.youmi.android.libs.common.cache;

/**
 * One cache row: the key, the already encrypted value and its validity in milliseconds (negative:
 * never expires). The DB helper stamps the save time when it writes the row.
 */
public class Cache_Model {

	private String mKey;

	private byte[] mValue;

	private long mValidTime_ms;

	public Cache_Model(String key, byte[] value, long validTime_ms) {
		mKey = key;
		mValue = value;
		mValidTime_ms = validTime_ms;
	}

	public String getKey() {
		return mKey;
	}

	public byte[] getValue() {
		return mValue;
	}

	public long getValidTime_ms() {
		return mValidTime_ms;
	}
}
