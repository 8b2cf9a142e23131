/*
 * Relays download and install events to a shared list of registered listeners, and keeps a table
 * of page callback strings keyed by offer id. Each relaying method takes the static list, skips
 * null entries and calls the same method on every listener in registration order. Each listener
 * call is caught on its own, so one listener that throws does not keep the rest from the event.
 * addListener and removeListener edit that same list. startInstall stores the page callback for an
 * offer before handing the request to the dispatcher, so getJsCallback finds it once the download
 * has begun.
 */
package net.youmi.android.appoffers;

import android.content.Context;

import java.io.File;
import java.util.Hashtable;
import java.util.LinkedList;

class ListenerBroadcaster implements DownloadListener {

	/**
	 * Single shared relay, created on the first getInstance call.
	 */
	private static ListenerBroadcaster instance;

	/**
	 * Null until getListeners first runs; after that it holds each registered listener once, in
	 * the order added.
	 */
	private static LinkedList listeners = null;

	/**
	 * Start events are not relayed; the body is empty.
	 */
	@Override
	public void onDownloadStarted(Context context, int offerId) {

	}

	@Override
	public void onFileCached(Context context, int offerId, File file,
			boolean internal) {
		try {

			LinkedList listeners = getListeners();

			if (listeners == null) {
				return;
			}

			// The size is read once, and entries are fetched by index from the shared static list.
			int size = listeners.size();
			for (int i = 0; i < size; i++) {
				// Each listener gets its own try, so an exception from one does not skip the
				// listeners after it.
				try {

					DownloadListener listener = (DownloadListener) listeners.get(i);
					if (listener == null) {
						continue;
					}

					listener.onFileCached(context, offerId, file,  internal);
				} catch (Throwable e) {

				}

			}
		} catch (Throwable e) {

		}
	}

	/**
	 * Busy events are not relayed either.
	 */
	@Override
	public void onDownloadBusy(Context context, int offerId) {

	}

	@Override
	public void onFileDownloaded(Context context, int offerId, File file,
			boolean internal) {
		try {

			LinkedList listeners = getListeners();

			if (listeners == null) {
				return;
			}

			int size = listeners.size();
			for (int i = 0; i < size; i++) {
				try {

					DownloadListener listener = (DownloadListener) listeners.get(i);
					if (listener == null) {
						continue;
					}

					listener.onFileDownloaded(context, offerId, file, internal);
				} catch (Throwable e) {

				}

			}
		} catch (Throwable e) {

		}
	}

	@Override
	public void onPackageInstalled(Context context, int offerId) {
		try {

			LinkedList listeners = getListeners();

			if (listeners == null) {
				return;
			}

			int size = listeners.size();
			for (int i = 0; i < size; i++) {
				try {

					DownloadListener listener = (DownloadListener) listeners.get(i);
					if (listener == null) {
						continue;
					}

					listener.onPackageInstalled(context, offerId);
				} catch (Throwable e) {

				}

			}
		} catch (Throwable e) {

		}
	}

	@Override
	public void onProgress(Context context, int offerId, String text,
			int percent, int speed) {

		try {

			LinkedList listeners = getListeners();

			if (listeners == null) {
				return;
			}

			int size = listeners.size();
			for (int i = 0; i < size; i++) {
				try {

					DownloadListener listener = (DownloadListener) listeners.get(i);
					if (listener == null) {
						continue;
					}

					listener.onProgress(context, offerId, text, percent, speed);
				} catch (Throwable e) {

				}

			}
		} catch (Throwable e) {

		}
	}

	@Override
	public void onDownloadFailed(Context context, int offerId, String title,
			String message) {

		try {

			LinkedList listeners = getListeners();

			if (listeners == null) {
				return;
			}

			int size = listeners.size();
			for (int i = 0; i < size; i++) {
				try {

					DownloadListener listener = (DownloadListener) listeners.get(i);
					if (listener == null) {
						continue;
					}

					listener.onDownloadFailed(context, offerId, title, message);
				} catch (Throwable e) {

				}

			}
		} catch (Throwable e) {

		}
		
	}

	/**
	 * Synchronized so that two first calls on different threads cannot create two instances.
	 */
	static synchronized ListenerBroadcaster getInstance() {
		if (instance == null) {
			instance = new ListenerBroadcaster();
		}

		return instance;
	}

	/**
	 * Creates the list on first use and never returns null, so the null checks in the callers
	 * never fire.
	 */
	private static synchronized LinkedList getListeners() {
		if (listeners == null) {
			listeners = new LinkedList();
		}

		return listeners;
	}

	/**
	 * A null listener is ignored, and a listener already present by equals is not added again, so
	 * it gets each event only once.
	 */
	static void addListener(DownloadListener listener) {
		try {
			if (listener == null) {
				return;
			}

			LinkedList listeners = getListeners();

			if (listeners == null) {
				return;
			}

			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}

		} catch (Throwable e) {

		}
	}

	static void removeListener(DownloadListener listener) {

		try {

			if (listener == null) {
				return;
			}
			LinkedList listeners = getListeners();

			if (listeners == null) {
				return;
			}

			// Only the first equal entry is removed; removing a listener that was never added does
			// nothing.
			if (listeners.size() > 0) {
				if (listeners.contains(listener)) {
					listeners.remove(listener);
				}
			}

		} catch (Throwable e) {

		}

	}

	/**
	 * Maps offer id to the page's callback. A later put for the same id replaces the earlier one.
	 */
	private static Hashtable jsCallbacks = null;

	/**
	 * Created on first use in the same way as the listener list; never returns null.
	 */
	private static synchronized Hashtable getJsCallbacks() {
		if (jsCallbacks == null) {
			jsCallbacks = new Hashtable();
		}

		return jsCallbacks;
	}

	/**
	 * Returns null when no entry exists for the id or the lookup throws. For example, after
	 * startInstall with offer 5 and callback "cb", getJsCallback(5) returns "cb". The int key is
	 * boxed to Integer, matching how putJsCallback stores it.
	 */
	static String getJsCallback(int offerId) {
		try {

			Hashtable jsCallbacks = getJsCallbacks();
			if (jsCallbacks.containsKey(offerId)) {
				return (String) jsCallbacks.get(offerId);
			}

		} catch (Throwable e) {
		}
		return null;
	}

	private static void putJsCallback(int offerId, String jsCallback) {
		try {

			Hashtable jsCallbacks = getJsCallbacks();
			// Hashtable rejects a null value by throwing, and this catch swallows that;
			// startInstall only calls this with a non-null callback.
			jsCallbacks.put(offerId, jsCallback);
		} catch (Throwable e) {
		}
	}

	/**
	 * The page's callback is recorded before the download starts. A null callback leaves any earlier
	 * entry for that offer id in place.
	 */
	static boolean startInstall(Context context, DownloadRequest request,
			String jsCallback) {
		try {
			if (request == null) {
				return false;
			}

			// The offer id from the request is the key that getJsCallback later uses.
			int offerId = request.getOfferId();

			if (jsCallback != null) {
				putJsCallback(offerId, jsCallback);
			}

			// Returns the dispatcher's result; a null request or any exception gives false.
			return OfferDispatcher.startDownload(context, request);

		}

		catch (Throwable e) {

			return false;
		}

	}

}
