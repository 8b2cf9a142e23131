/*
 * A lazily created singleton holds one Handler bound to the main looper. Any thread can queue work
 * on the UI thread through it, or check whether it is already running there.
 */
package net.youmi.android.libs.common.util;

import android.os.Handler;
import android.os.Looper;

public class Util_System_Runtime {

	private static Util_System_Runtime mInstance;

	private Handler mUiHandler;

	private Util_System_Runtime() {
		mUiHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * The method is synchronized, so two threads making the first call together cannot create two
	 * instances.
	 */
	public synchronized static Util_System_Runtime getInstance() {
		if (mInstance == null) {
			mInstance = new Util_System_Runtime();
		}
		return mInstance;
	}

	/**
	 * Posts the runnable to the main thread, also when called on it.
	 */
	public void runInUiThread(Runnable runnable) {
		mUiHandler.post(runnable);
	}

	public boolean isInUIThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}
}
