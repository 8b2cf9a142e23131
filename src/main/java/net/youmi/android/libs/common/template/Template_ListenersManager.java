package net.youmi.android.libs.common.template;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the listeners of one kind. The list may be read on other threads while listeners are
 * registered, so it is a copy-on-write list.
 */
public class Template_ListenersManager<T> {

	private final List<T> mListeners = new CopyOnWriteArrayList<T>();

	/**
	 * The live list, not a copy: changes to it change the registered listeners.
	 */
	public List<T> getListeners() {
		return mListeners;
	}

	/**
	 * Adds a listener once; null and an already registered listener are ignored (false).
	 */
	public boolean registerListener(T listener) {
		if (listener == null || mListeners.contains(listener)) {
			return false;
		}
		return mListeners.add(listener);
	}
}
