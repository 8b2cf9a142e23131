package net.youmi.android.libs.webjs.compatibility;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * Switches on JavaScript, which the JS interfaces need, and the DOM storage and database of API
 * level 7, with the database under the app's own directory.
 */
class SDK_Compatibility_WebView_WebSetting_v7 {

	static void initWebSetting(Context ctx, WebSettings webSettings) {
		try {
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setDatabaseEnabled(true);
			webSettings.setDatabasePath(ctx.getDir("database", Context.MODE_PRIVATE).getPath());
		} catch (Throwable e) {

		}
	}

}
