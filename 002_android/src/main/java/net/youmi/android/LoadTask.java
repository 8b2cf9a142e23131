package net.youmi.android;

import android.content.Context;
import android.os.Handler;

/**
 * Carries the load arguments onto a worker thread. The url is kept as dataKey and the type as
 * name.
 */
final class LoadTask implements Runnable {

	private final String dataKey;
	private final Context context;
	private final Handler handler;
	private final String name;
	private final int code;

	LoadTask(Context context,
			final String url, final Handler handler,
			String type, int code) {
		this.context = context;
		this.dataKey = url;
		this.handler = handler;
		this.name = type;
		this.code = code;
	}
	
	@Override
	public final void run() {
		// Runs the load off the calling thread.
		try {
			// Any exception is dropped without logging.
			NetworkTask.load(context, dataKey, handler, name, code);
		} catch (Exception e) {
		}
	}
}
