/*
 * Turns download lifecycle events into per-download status-bar notifications, and can also post a
 * separate install-success notification that opens an installed app. Each listener callback goes
 * through findNotification, which asks the download manager for the task's JsModel_AppItem and
 * then reuses or creates one DefaultSDKApkDownload_Notification per raw URL. Because that map is
 * shared across callbacks, the start, progress, success and failure events for the same URL all
 * update the same notification object. A failure is classified by checking network availability
 * first and writable storage second. Every callback catches Throwable, so a notification error
 * never reaches the downloader.
 */
package net.youmi.android.libs.webjs.download.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import net.youmi.android.libs.common.download.listener.ApkDownloadListener;
import net.youmi.android.libs.common.download.model.FileDownloadTask;
import net.youmi.android.libs.common.network.Util_Network_Status;
import net.youmi.android.libs.common.util.Model_App_Launch_Info;
import net.youmi.android.libs.common.util.Util_System_Intent;
import net.youmi.android.libs.common.util.Util_System_Package;
import net.youmi.android.libs.common.util.Util_System_SDCard_Util;
import net.youmi.android.libs.webjs.js.model.JsModel_AppItem;
import net.youmi.android.libs.webjs.res.R_String;

class DefaultSDKApkDownload_NotificationManager implements
		ApkDownloadListener {

	private static final boolean isOpen = false;

	private Context mApplicationContext;

	/**
	 * Raw URL to notification cache, filled lazily by findNotification. Nothing in this class
	 * removes entries, so a repeated download of the same URL reuses the earlier notification
	 * object.
	 */
	private HashMap<String, DefaultSDKApkDownload_Notification> mMap_RawUrl_Notification = new HashMap<String, DefaultSDKApkDownload_Notification>();

	// 有些情况要询问 DefaultSDKApkDownloadManager,例如根据task查找对应的JsModel_AppItem
	private DefaultSDKApkDownloadManager mDownloadManager;

	DefaultSDKApkDownload_NotificationManager(Context applicationContext,
			DefaultSDKApkDownloadManager downloadManager) {
		// Only the application context is kept, so this long-lived listener does not hold on to an
		// Activity passed in by the caller.
		mApplicationContext = applicationContext.getApplicationContext();

		mDownloadManager = downloadManager;
	}

	@Override
	public void onApkDownloadBeforeStart_FileLock(FileDownloadTask task) {
		// do nothing

	}

	@Override
	public void onApkDownloadStart(FileDownloadTask task) {
		try {
			// If the task cannot be mapped to an app item, no notification is created and the
			// event is dropped.
			DefaultSDKApkDownload_Notification notification = this
					.findNotification(task);
			if (notification == null) {
				return;
			}

			notification.onDownloadStart();

		} catch (Throwable e) {
			// suppress
		}

	}

	@Override
	public void onApkDownloadProgressUpdate(FileDownloadTask task,
			long totalLength, long downloadedLength, int progressPercent,
			long downloadSpeedBytesPerS) {
		try {
			DefaultSDKApkDownload_Notification notification = this
					.findNotification(task);
			if (notification == null) {
				return;
			}

			// Only the percentage and speed are forwarded; the total and downloaded byte counts
			// are ignored here.
			notification.onDownloadProgressChange(progressPercent,
					downloadSpeedBytesPerS);
		} catch (Throwable e) {
			// suppress
		}
	}

	@Override
	public void onApkDownloadSuccess(FileDownloadTask task) {
		try {

			DefaultSDKApkDownload_Notification notification = this
					.findNotification(task);
			if (notification == null) {
				return;
			}

			// Success is shown only when the stored file really exists; otherwise the notification
			// keeps its last progress state.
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

			notification.onDownloadSuccess(task.getStoreFile().getPath());

		} catch (Throwable e) {
			// suppress
		}

	}

	@Override
	public void onApkDownloadFailed(FileDownloadTask task) {

		try {

			// Failure reasons are chosen in this order: no network, then not enough writable
			// storage, then anything else, which is shown as unable to connect.
			DefaultSDKApkDownload_Notification notification = this
					.findNotification(task);
			if (notification == null) {
				return;
			}

			// 判断网络畅通
			if (Util_Network_Status.isNetworkAvailable(mApplicationContext)) {

				// The default requirement is 10 MiB (10,485,760 bytes), used when the content
				// length is unknown (0 or negative). For example, a content length of 25,000,000
				// raises the requirement to exactly 25,000,000 bytes.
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
					notification
							.onDownloadFailed(R_String
									.getDownload_Failed_Unable_To_Connect());
				} else {
					// 内存问题
					notification.onDownloadFailed(R_String
							.getDownload_Failed_Not_Enough_Storge());
				}

			} else {
				// 网络问题
				notification.onDownloadFailed(R_String
						.getDownload_Failed_Net_Problem());
			}

		} catch (Throwable e) {
			// suppress
		}

	}

	@Override
	public void onApkDownloadStop(FileDownloadTask task) {
		// do Nothing

	}

	@Override
	public void onApkInstallSuccess(int rawUrlAndroidPackageNameHashCode) {

	}

	/**
	 * Returns null when the manager, task, raw URL or app item is missing. The app item check runs
	 * before the cache lookup, so even an already cached notification is not returned for a task
	 * the manager no longer knows.
	 */
	private DefaultSDKApkDownload_Notification findNotification(
			FileDownloadTask task) {
		DefaultSDKApkDownload_Notification result = null;

		try {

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

			JsModel_AppItem appItem = this.mDownloadManager.findAppItem(task);
			if (appItem == null) {
				return result;
			}

			if (mMap_RawUrl_Notification.containsKey(rawUrl)) {
				result = mMap_RawUrl_Notification.get(rawUrl);
			} else {
				// The new notification's ID comes from the task identity, so the same task always
				// maps to the same system notification slot.
				result = new DefaultSDKApkDownload_Notification(
						mApplicationContext, appItem,
						createNotificationIdFromFileDownloadTask(task));
				mMap_RawUrl_Notification.put(rawUrl, result);
			}

		} catch (Throwable e) {
			// Any failure here, including in the notification constructor, makes the caller treat
			// the task as having no notification.
			result = null; // just in case
			// suppress
		}

		return result;
	}

	/*
	 * 通知ID由任务标识的hashCode得出,同一任务总是得到相同的通知ID
	 */
	public static int createNotificationIdFromFileDownloadTask(
			FileDownloadTask task) {

		// A null task yields 0. Two tasks with equal identities share an ID, so posting one
		// replaces the other in the status bar.
		int result = 0;

		if (task == null) {
			return result;
		}

		result = task.getIdentity().hashCode();

		return result;
	}

	/**
	 * The notificationID is also used as the PendingIntent request code, so different IDs get
	 * separate PendingIntents. FLAG_UPDATE_CURRENT refreshes an existing one with the same ID.
	 */
	public static void notificationToStartApp_AfterInstall(Context context,
			int notificationID, String androidPackageName) {
		try {
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Intent intent = Util_System_Intent
					.getIntentForStartActivityByPackagename(context,
							androidPackageName);

			PendingIntent pi = PendingIntent.getActivity(context,
					notificationID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			// 设置显示属性

			String contentTitle = R_String.getInstall_Status();

			// The title falls back to the generic install status text when the installed app's
			// name cannot be read.
			try {
				Model_App_Launch_Info launchInfo = Util_System_Package
						.getAppLaunchInfo(context, androidPackageName);

				contentTitle = launchInfo.getAppName();

			} catch (Throwable e1) {
				// suppress
			}
			// 默认使用系统图标,能取到宿主应用图标时改用宿主应用图标
			int icon = android.R.drawable.star_on;
			// The host app's own icon replaces star_on when it can be looked up; any failure keeps
			// the system icon.
			try {
				Model_App_Launch_Info launchInfo = Util_System_Package
						.getAppLaunchInfo(context, context.getPackageName());
				icon = launchInfo.getIconResourceId();
			} catch (Throwable e1) {
				// suppress
			}

			Notification notification = DefaultSDKApkDownload_Notification.newNotification(context);
			// Auto-cancel removes the notification as soon as the user taps it to launch the app.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.when = System.currentTimeMillis();
			notification.tickerText = R_String.getInstall_Success();
			notification.icon = icon;
			notification.setLatestEventInfo(context, contentTitle,
					R_String.getInstall_Success(), pi);

			// 显示通知
			nm.notify(notificationID, notification);
		} catch (Throwable e) {
			// suppress
		}
	}

}
