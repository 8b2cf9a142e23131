/*
 * Reports download and install progress back to the web page that asked for the download, by
 * building a JavaScript call and handing it to Proxy_JS_Callback_Manager. Each task event is
 * turned into a numeric status (5 start, 2 progress, 1 success, 0 or 6 failure, 3 installed).
 * callBackJs then resolves the app item and callback item through the download manager, and
 * callBackToJs formats the script. Install success arrives with the items already resolved,
 * because no download task is involved at that point.
 */
package net.youmi.android.libs.webjs.download.main;

import net.youmi.android.libs.common.download.listener.ApkDownloadListener;
import net.youmi.android.libs.common.download.model.FileDownloadTask;
import net.youmi.android.libs.common.network.Util_Network_Status;
import net.youmi.android.libs.common.util.Util_System_SDCard_Util;
import net.youmi.android.libs.webjs.js.logic.Proxy_JS_Callback_Manager;
import net.youmi.android.libs.webjs.js.model.JsModel_AppItem;
import net.youmi.android.libs.webjs.js.model.JsModel_CallBack_Item;

import org.json.JSONObject;

/**
 * 接受下载进度的更新回调,并且更新对应的js界面
 */
class DefaultSDKApkDownload_WebCallBackManager implements ApkDownloadListener {

	/**
	 * Used to look up the app and callback items for a task, and to get the application context
	 * for the failure checks.
	 */
	private DefaultSDKApkDownloadManager mDownloadManager;

	// 这里供mDownloadManager查询使用
	DefaultSDKApkDownload_WebCallBackManager(
			DefaultSDKApkDownloadManager downloadManager) {
		mDownloadManager = downloadManager;
	}

	@Override
	public void onApkDownloadBeforeStart_FileLock(FileDownloadTask task) {
		// do nothing
	}

	@Override
	public void onApkDownloadStart(FileDownloadTask task) {
		try {
			// 5: 开始下载
			this.callBackJs(task, 5, -1, -1);
		} catch (Throwable e) {
			// suppress
		}
	}

	@Override
	public void onApkDownloadSuccess(FileDownloadTask task) {
		try {
			// 1: 下载成功
			this.callBackJs(task, 1, -1, -1);
		} catch (Throwable e) {
			// suppress
		}
	}

	@Override
	public void onApkDownloadFailed(FileDownloadTask task) {
		try {

			// 网络不可用或存储足够时, statusCode 保持为 0
			int statusCode = 0;
			try {
				// 判断网络连接

				if (Util_Network_Status.isNetworkAvailable(this.mDownloadManager.getApplicationContext())) {

					// 网络可用,判断内存状态

					long needSpace = 10 * 1024 * 1024;

					long fileContentLength = task.getContentLength();
					if (fileContentLength > 0) {
						needSpace = fileContentLength;
					}

					// 如果网络可用,判断内存是否足够
					if (!Util_System_SDCard_Util.IsSdCardCanWrite_And_EnoughSpace(mDownloadManager.getApplicationContext(),needSpace)) {
						// 内存问题
						statusCode = 6;
					}

				}
			} catch (Throwable e) {
				// suppress
			}

			// The inner try means that an error while classifying the failure still reports the
			// failure to the page, with status 0.
			this.callBackJs(task, statusCode, -1, -1);
		} catch (Throwable e) {
			// suppress
		}
	}

	@Override
	public void onApkDownloadStop(FileDownloadTask task) {
		// do nothing
	}

	/**
	 * 注意这个函数会频繁回调
	 */
	@Override
	public void onApkDownloadProgressUpdate(FileDownloadTask task,
			long totalLength, long downloadedLength, int progressPercent,
			long downloadSpeedBytesPerS) {

		try {
			// 回调js, 2: 下载进度变化
			this.callBackJs(task, 2, progressPercent,
			downloadSpeedBytesPerS);
		} catch (Throwable e) {
			// suppress
		}
	}

	@Override
	public void onApkInstallSuccess(int rawUrlAndroidPackageNameHashCode) {
		// do nothing
	}

	/**
	 * Called with items the caller already holds, because after installation there is no
	 * FileDownloadTask to look them up from.
	 */
	public void onAppInstallSuccess(JsModel_AppItem appItem,JsModel_CallBack_Item callbackItem) {
		try {
			// 3: 安装成功
			this.callBackToJs(appItem, callbackItem, 3, -1, -1);
		} catch (Throwable e) {
			// suppress
		}
	}

	// 如果进度是-1,就不填充这个json里面这个项目,
	// 现在回调格式如下:
	// a,b,c,d四个参数
	// a表示appId(AID)
	// b表示call back status ,回调状态码,
	// c表示progress,只有在progress变化的时候回调有这个数,下载进度0-100
	// d表示下载速度,单位是bytes/s,每秒下载字节数
	private void callBackJs(FileDownloadTask task, int callbackStatus, int progress, long downloadSpeed) {

		try {

			if (mDownloadManager == null) { // just in case
				return;
			}

			// Either lookup may return null; callBackToJs then silently skips the call.
			JsModel_AppItem appItem = mDownloadManager.findAppItem(task);
			
			JsModel_CallBack_Item callbackItem = mDownloadManager.findCallBackItem(task);

			this.callBackToJs(appItem, callbackItem, callbackStatus, progress, downloadSpeed);
		} catch (Throwable e) {
			// suppress
		}

	}
	
	private void callBackToJs(JsModel_AppItem appItem,JsModel_CallBack_Item callbackItem, int callbackStatus, int progress, long downloadSpeed) {
		try {

			// Without an app item there is no AID to report, and without a callback item there is
			// no page or function to call.
			if (appItem == null ||  callbackItem == null) { // just in case
				return;
			}

			if (callbackItem.getCallBackFunctionName() == null) {
				// just in case
				return;
			}

			JSONObject responseObject = new JSONObject();

			responseObject.put("a", appItem.getAppInfo().getAID());
			responseObject.put("b", callbackStatus);

			// Negative values mean "not applicable" and omit the key. Start, success and failure
			// therefore send only "a" and "b".
			if (progress >= 0) {
				responseObject.put("c", progress);
			}

			if (downloadSpeed >= 0) {
				responseObject.put("d", downloadSpeed);
			}

			// Example result: javascript:fn(7,{"a":…,"b":2,"c":45,"d":1024}) for request code 7,
			// at 45% progress and 1024 bytes/s.
			StringBuilder sb = new StringBuilder();
			sb.append("javascript:");
			sb.append(callbackItem.getCallBackFunctionName())
				.append("(")
				.append(callbackItem.getRequestCode())
				.append(",")
				.append(responseObject.toString())
				.append(")");

			// The script is routed by page URL, so only the page that registered this callback
			// receives it.
			Proxy_JS_Callback_Manager.getInstance().onSendCallBackToJs(
				callbackItem.getReceiveCallBack_PageUrl(), // 对应的页面Url
				sb.toString());
		} catch (Throwable e) {
			// suppress
		}
	}

}
