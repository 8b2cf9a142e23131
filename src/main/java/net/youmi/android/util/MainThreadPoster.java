/*
 * Runs Runnables on the main thread from any thread: one lazily created shared instance owns a
 * Handler bound to the main Looper, and post queues each task on it.
 */
package net.youmi.android.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread.
 */
public class MainThreadPoster {
	private static MainThreadPoster instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public static MainThreadPoster getInstance() {
		if (instance == null) {
			instance = new MainThreadPoster();
		}
		return instance;
	}

	public void post(Runnable task) {
		handler.post(task);
	}
}
