package net.youmi.android;

import android.content.Context;
import android.os.Handler;

/**
 * Carries the load arguments onto a worker thread.
 */
final class LoadTask implements Runnable {

	private final String url;
	private final Context context;
	private final Handler handler;
	private final String title;
	private final int code;

	LoadTask(Context context,
			final String url, final Handler handler,
			String title, int code) {
		this.context = context;
		this.url = url;
		this.handler = handler;
		this.title = title;
		this.code = code;
	}
	
	@Override
	public final void run() {
		// Runs the load off the calling thread.
		try {
			// Any exception is dropped without logging.
			NetworkTask.load(context, url, handler, title, code);
		} catch (Exception e) {
		}
	}
}
