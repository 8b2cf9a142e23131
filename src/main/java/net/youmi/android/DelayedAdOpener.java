/*
 * Runs on a worker thread. It sleeps 600 ms, then reports the click to AdManager with the clicked
 * view's context and the layout's handler. If the sleep is interrupted or fails, that is logged
 * and the report still goes ahead.
 */
package net.youmi.android;

import android.content.Context;
import android.view.View;

final class DelayedAdOpener implements Runnable {
	
	private final View view;
	private ClickListener listener;
	
	DelayedAdOpener(ClickListener listener, View view) {
		this.listener = listener;
		this.view = view;
	}
	
	@Override
	public final void run() {
		try {
			Thread.sleep(600);
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 328);
		}
		try {
			Context c = view.getContext();
			// Tell our controller that we were clicked
			AdManager.onAdClicked(c, listener.adLayout.handler);
		} catch (Exception e) {
			AdLogger.logErrorCode(e.getMessage(), 329);
		}
	}
}
