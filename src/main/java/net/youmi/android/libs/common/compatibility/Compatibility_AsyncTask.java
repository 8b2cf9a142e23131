package net.youmi.android.libs.common.compatibility;

import android.os.AsyncTask;

public class Compatibility_AsyncTask {

	/**
	 * Runs the task on the shared thread pool, in parallel with other tasks. Errors are not caught
	 * here: the caller falls back to execute when this throws (e.g. below API 11).
	 */
	public static <P, T extends AsyncTask<P, ?, ?>> void executeParallel(T task, P... params) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
