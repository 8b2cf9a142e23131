/*
 * Shows short on-screen toasts at key points of an APK download: preparing, started, finished (the
 * app item's pre-install tips) and failed. Like the other listeners, it resolves the task's
 * JsModel_AppItem through the download manager. Every toast is posted to the UI thread through
 * Util_System_Runtime, so callbacks can arrive on any thread. Progress updates are left to the
 * notification.
 */
package net.youmi.android.libs.webjs.download.main;

import android.content.Context;
import android.widget.Toast;

import net.youmi.android.libs.common.download.listener.ApkDownloadListener;
import net.youmi.android.libs.common.download.model.FileDownloadTask;
import net.youmi.android.libs.common.network.Util_Network_Status;
import net.youmi.android.libs.common.util.Util_System_Display_DisplayInfo;
import net.youmi.android.libs.common.util.Util_System_Runtime;
import net.youmi.android.libs.common.util.Util_System_SDCard_Util;
import net.youmi.android.libs.webjs.js.model.JsModel_AppItem;
import net.youmi.android.libs.webjs.res.R_String;
import net.youmi.android.libs.webjs.widget.toast.YoumiCenterToast;

class DefaultSDKApkDownload_ToastManager implements ApkDownloadListener {

	private static final boolean isOpen = false;

	// ApplicationContext为了防止内存溢出
	private Context mApplicationContext;

	// 有些情况要询问 DefaultSDKApkDownloadManager,例如根据task查找对应的JsModel_AppItem
	private DefaultSDKApkDownloadManager mDownloadManager;

	DefaultSDKApkDownload_ToastManager(Context applicationContext,
			DefaultSDKApkDownloadManager downloadManager) {
		// The application context is kept because the toast is shown later from a posted Runnable,
		// possibly after the caller's component is gone.
		mApplicationContext = applicationContext.getApplicationContext();

		mDownloadManager = downloadManager;
	}

	@Override
	public void onApkDownloadBeforeStart_FileLock(FileDownloadTask task) {
		showNormalToast(R_String.getDownload_Prepare_To_Start());
	}

	@Override
	public void onApkDownloadStart(FileDownloadTask task) {

		JsModel_AppItem appItem = this.findAppItem(task);

		String toastTips = R_String.getDownload_Start();

		// An app item without a name, or no app item at all, leaves the generic start text.
		// Otherwise the app name fills the format string, for example "X" in a "%s" placeholder.
		String appName = "";
		if (appItem != null) {
			appName = appItem.getAppInfo().getSummary().getAppName();
		}

		if (!appName.equals("")) {
			toastTips = String.format(R_String.getDownload_Start_With_App_Name(), appName);
		}

		showNormalToast(toastTips);

	}

	@Override
	public void onApkDownloadProgressUpdate(FileDownloadTask task,
			long totalLength, long downloadedLength, int progressPercent,
			long downloadSpeedBytesPerS) {
		// do  nothing,进度由notification显示

	}

	@Override
	public void onApkDownloadSuccess(FileDownloadTask task) {

		// The tips toast is shown only when the downloaded file exists and the app item has
		// non-blank alert tips. For example, "   " trims to empty and shows nothing.
		if (task.getStoreFile() == null) {
			return;
		}

		String apkFilePath = task.getStoreFile().getPath();
		if (apkFilePath == null) {
			return;
		}

		if (!task.getStoreFile().exists()) {
			return;
		}

		String installMessage = null;
		JsModel_AppItem appItem = this.findAppItem(task);
		if (appItem != null) {
			installMessage = appItem.getAlertTipsBeforeInstall();
		}

		if (installMessage != null) {

			if (!"".equals(installMessage.trim())) {
				showNormalToast(installMessage);
			}

		}
	}

	@Override
	public void onApkDownloadFailed(FileDownloadTask task) {
		try {

			// This generic failure text is the fallback if the classification below throws before
			// a specific message is chosen.
			String failedTips = R_String.getDownload_Failed();

			// 判断网络畅通
			if (Util_Network_Status.isNetworkAvailable(mApplicationContext)) {

				// The same 10 MiB default is used as in the notification manager; a positive
				// content length replaces it.
				long needSpace = 10 * 1024 * 1024;

				long fileContentLength = task.getContentLength();
				if (fileContentLength > 0) {
					needSpace = fileContentLength;
				}

				// 如果网络可用,判断内存是否足够
				if (Util_System_SDCard_Util
						.IsSdCardCanWrite_And_EnoughSpace(
								mApplicationContext, needSpace)) {

					// 如果网络可用,内存也足够,那就只能是文件原因了
					failedTips = R_String
							.getDownload_Failed_Unable_To_Connect();
				} else {
					// 内存问题
					failedTips = R_String.getDownload_Failed_Not_Enough_Storge();
				}

			} else {
				// 网络问题
				failedTips = R_String.getDownload_Failed_Net_Problem();
			}

			showNormalToast(failedTips);

		} catch (Throwable e) {
			// suppress
		}
	}

	@Override
	public void onApkDownloadStop(FileDownloadTask task) {

	}

	@Override
	public void onApkInstallSuccess(int rawUrlAndroidPackageNameHashCode) {

	}

	/**
	 * Returns null for a missing manager, task or raw URL before asking the manager, so callers
	 * only need a single null check.
	 */
	private JsModel_AppItem findAppItem(FileDownloadTask task) {

		JsModel_AppItem result = null;

		if (mDownloadManager == null) {
			return result;
		}

		if (task == null) {
			return result;
		}

		String rawUrl = task.getRawUrl();
		if (rawUrl == null) {
			return result;
		}

		result = this.mDownloadManager.findAppItem(task);
		return result;
	}

	/**
	 * 这里使用普通toast
	 * 
	 * @param msg
	 */
	private void showNormalToast(final String msg) {
		try {
			// Toast must be created on a thread with a Looper, so the work is handed to the UI
			// thread rather than run on the download thread.
			Util_System_Runtime.getInstance().runInUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(mApplicationContext, msg,
							Toast.LENGTH_LONG).show();
				}

			});
		} catch (Throwable e) {
			// suppress
		}
	}

	/**
	 * 使用自实现的 toast,实现不闪屏幕,但只适用于内部sdk的toast <br>
	 * 
	 * 这里需要传递Toast需要显示的消息
	 * 
	 * @param msg
	 */
	private void showDefaultSdkToast(final String msg) {
		// Draws a custom centred toast for 5000 ms at 90% of the display width. For example, a
		// 1080 px wide screen gives (int)(1080 × 0.9) = 972 px. If display info fails, the width
		// stays 0.
		try {
			Util_System_Runtime.getInstance().runInUiThread(new Runnable() {
				@Override
				public void run() {
					YoumiCenterToast toast = new YoumiCenterToast(mApplicationContext);
					// toast 宽度为屏幕宽度的90%,显示5000毫秒
					int displayWidth = 0;
					try {
						displayWidth = (int) (Util_System_Display_DisplayInfo
								.getInstance(mApplicationContext)
								.getDisplayWidth() * 0.9);
					} catch (Throwable e) {
						// suppress
					}
					toast.show(msg, 5000, displayWidth);
				}
			});
		} catch (Throwable e) {
			// suppress
		}
	}

}
