package net.youmi.android.libs.common.cache;

import java.io.Serializable;

/**
 * An object that the cache managers store as text under its own key.
 */
public interface Interface_Serializable extends Serializable {

	/**
	 * The text to store, or null when there is nothing to store.
	 */
	String serialize();

	/**
	 * Restores the object from stored text; false means the text is not accepted (a cache miss).
	 */
	boolean deserialize(String text);

	String getCacheKey();

	/**
	 * How long a saved entry stays valid, counted from the time it is saved. A negative value
	 * means it never expires.
	 */
	long getValidCacheTime_ms();
}
