package net.youmi.android.appoffers;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Bridge action 16, on a thread of its own: puts a launcher shortcut for the app (named after the
 * new app, else after fromWhere, leading to the new app's address), opens the app, and tells the
 * page's callback whether it was opened.
 */
class BackgroundTask implements Runnable {

	private final Context context;

	private final WebView webView;

	private final String packageName;

	private final String fromWhere;

	private final String className;

	private final String jsCallback;

	private final String newAppName;

	private final String newAppUrl;

	BackgroundTask(Context context, WebView webView, String packageName, String fromWhere, String className,
			String jsCallback, String newAppName, String newAppUrl) {
		this.context = context;
		this.webView = webView;
		this.packageName = packageName;
		this.fromWhere = fromWhere;
		this.className = className;
		this.jsCallback = jsCallback;
		this.newAppName = newAppName;
		this.newAppUrl = newAppUrl;
	}

	@Override
	public void run() {
		try {
			ShortcutHelper.createShortcut(context, newAppName != null ? newAppName : fromWhere, newAppUrl, null,
					packageName, className);
		} catch (Throwable e) {
		}

		boolean opened = false;
		try {
			Intent intent = ShortcutHelper.buildLaunchIntent(context, packageName, className, newAppUrl);
			if (intent != null) {
				context.startActivity(intent);
				opened = true;
			}
		} catch (Throwable e) {
		}

		try {
			if (jsCallback != null && webView != null) {
				JSONObject json = new JSONObject();
				json.put("a", packageName);
				json.put("b", opened ? 1 : 0);
				webView.post(new UrlLoader(webView, "javascript:" + jsCallback + "(" + json.toString() + ");"));
			}
		} catch (Throwable e) {
		}
	}
}
