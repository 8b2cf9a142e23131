package net.youmi.android.libs.platform;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's shared background threads.
 */
public class Default_SDK_Executor {

	private static final ExecutorService mExecutor = Executors.newCachedThreadPool();

	/**
	 * Runs the runnable on a background thread; a rejected runnable is dropped.
	 */
	public static void execute(Runnable runnable) {
		try {
			mExecutor.execute(runnable);
		} catch (Throwable e) {

		}
	}
}
