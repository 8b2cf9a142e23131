package net.youmi.android.libs.webjs.compatibility;

import android.webkit.WebStorage;

import net.youmi.android.libs.webjs.view.webview.Bean_Config_SDKWebView;

/**
 * The v1 client plus the database quota callback of API level 5, which grants twice the size the
 * page asks for, so the database that SDK_Compatibility_WebView_WebSetting_v7 switches on can grow.
 */
class SDK_Compatibility_WebChromeClient_v7 extends SDK_Compatibility_WebChromeClient_v1 {

	static SDK_Compatibility_WebChromeClient_v7 create(Bean_Config_SDKWebView config) {
		try {
			return new SDK_Compatibility_WebChromeClient_v7(config);
		} catch (Throwable e) {

		}

		return null;
	}

	SDK_Compatibility_WebChromeClient_v7(Bean_Config_SDKWebView config) {
		super(config);
	}

	@Override
	public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
			long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
		try {
			quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
		} catch (Throwable e) {

		}
	}

}
