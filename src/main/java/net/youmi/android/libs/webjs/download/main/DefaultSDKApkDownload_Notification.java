/*
 * Drives one status-bar notification for a single APK download, under the id passed in. The
 * constructor takes the app name from the app item to build downloading, failed and success
 * titles, falling back to generic strings. Each state method lazily obtains the
 * NotificationManager, one reusable Notification and a PendingIntent, then rewrites that same
 * Notification's text, icon and flags and posts it under the same id, so each update replaces the
 * last. On success the click intent becomes an install intent for the downloaded APK. Failures are
 * swallowed and leave the notification as it was.
 */
package net.youmi.android.libs.webjs.download.main;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import net.youmi.android.libs.common.util.Util_System_Package;
import net.youmi.android.libs.webjs.app.appinfo.Model_AppInfo;
import net.youmi.android.libs.webjs.app.appinfo.Model_App_SummaryInfo;
import net.youmi.android.libs.webjs.js.model.JsModel_AppItem;
import net.youmi.android.libs.webjs.res.R_String;

/**
 * APK下载通知栏管理器
 */
class DefaultSDKApkDownload_Notification {

	/**
	 * 下载与安装通知所属的通知渠道
	 */
	private static final String CHANNEL_ID = "download";

	private Context mApplicationContext;

	/**
	 * Serves both as the notification id and as the PendingIntent request code, keeping pending
	 * intents of downloads with different ids apart.
	 */
	private int mNotificationId;

	private String mDownloadingTitle;

	// 错误通知标题
	private String mDownloadFailedTitle;

	private String mDownloadSuccessTitle;

	private NotificationManager notificationManager;

	/**
	 * Created once and reused; every state method mutates and re-posts this one object.
	 */
	private Notification notification;

	private PendingIntent downloadingPi;

	/**
	 * Rebuilt on every successful-download update, unlike downloadingPi, which is created once.
	 */
	private PendingIntent downloadedPi;

	private Model_App_SummaryInfo mSummaryInfo;

	private Model_AppInfo mAppInfo;

	/**
	 * APK下载通知栏管理器
	 * 
	 * @param applicationContext
	 */
	DefaultSDKApkDownload_Notification(Context applicationContext, JsModel_AppItem appItem, int notificationID) {
		// Reduced to the application context, which this object then holds for its whole lifetime.
		mApplicationContext = applicationContext.getApplicationContext();
		mNotificationId = notificationID;
		try {
			if (appItem != null) {
				mAppInfo = appItem.getAppInfo();
				if (mAppInfo != null) {
					mSummaryInfo = mAppInfo.getSummary();
				}
			}
		} catch (Throwable e) {
		}
		initTitle();
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		if (mSummaryInfo != null) {
			String appName = mSummaryInfo.getAppName();
			if (appName != null) {
				// Example: with an app name the three titles become the app-name format strings
				// filled with that name; a null name leaves all three null so the fallbacks below
				// apply.
				mDownloadingTitle = String.format(R_String.getDownload_Ing_With_App_Name(), appName);
				mDownloadFailedTitle = String.format(R_String.getDownload_Failed_With_App_Name(), appName);
				mDownloadSuccessTitle = String.format(R_String.getDownload_Success_With_App_Name(), appName);
			}
		}

		// Each fallback is checked on its own, covering a missing summary, a missing app name, or
		// an exception caught in the constructor.
		if (mDownloadingTitle == null) {
			mDownloadingTitle = R_String.getDownload_Ing();
		}

		if (mDownloadFailedTitle == null) {
			mDownloadFailedTitle = R_String.getDownload_Failed();
		}

		if (mDownloadSuccessTitle == null) {
			mDownloadSuccessTitle = R_String.getDownload_Success();
		}
	}

	/**
	 * 新建一条通知：API 26 起通知须属于一个通知渠道才会显示，渠道在这里创建（重复创建无影响）
	 */
	static Notification newNotification(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return new Notification();
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The channel's user-visible name reuses the generic downloading string.
		nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, R_String.getDownload_Ing(),
				NotificationManager.IMPORTANCE_LOW));
		return new Notification.Builder(context, CHANNEL_ID).build();
	}

	int getId() {
		return mNotificationId;
	}

	/**
	 * 检查 NotificationManager
	 * 
	 * @return
	 */
	private boolean checkNotificationManager() {
		try {
			if (notificationManager == null) {
				notificationManager = (NotificationManager) mApplicationContext
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}

			if (notificationManager != null) {
				return true;
			} else {
				return false;
			}
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * 检查 Notification
	 * 
	 * @return
	 */
	private boolean checkNotification() {
		try {

			if (notification == null) {
				notification = newNotification(mApplicationContext);
				// The time is stamped only at creation; progress updates keep it, while start,
				// failed, stop and success each reset it.
				notification.when = System.currentTimeMillis();
			}
			if (notification != null) {
				return true;
			} else {
				return false;
			}
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * 检查 downloadingPendingIntent
	 * 
	 * @return
	 */
	private boolean checkDownloadingPi() {
		try {
			if (downloadingPi == null) {
				// An empty Intent with no target; it is only a placeholder click action while no
				// APK file exists yet.
				Intent intent = new Intent();
				downloadingPi = PendingIntent.getActivity(mApplicationContext, mNotificationId, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			}
			if (downloadingPi != null) {
				return true;
			} else {
				return false;
			}
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * 检查 downloadedPendingIntent
	 * 
	 * @param apkFilePath
	 * @return
	 */
	private boolean checkDownloadedPi(String apkFilePath) {
		try {
			// If building the install intent throws, this returns false and onDownloadSuccess
			// posts nothing.
			Intent installApkIntent = Util_System_Package.getInstallApkIntentByApkFilePath(mApplicationContext,
					apkFilePath);

			downloadedPi = PendingIntent.getActivity(mApplicationContext, mNotificationId, installApkIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			if (downloadedPi != null) {
				return true;
			} else {
				return false;
			}
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * 提示正在下载中 不包括连接
	 */
	void onDownloadProgressChange(int percentage, long speed) {

		try {

			// The checks run in this order so the notification and pending intent are touched only
			// after their lazy creation succeeded; any false drops the update silently.
			if (!checkNotificationManager())
				return;

			if (!checkNotification())
				return;

			if (!checkDownloadingPi())
				return;

			StringBuilder sb = new StringBuilder(100);

			// FLAG_AUTO_CANCEL lets a tap dismiss the notification.
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			// Example: percentage 42 and speed 204800 give the finished-percent label, "42% . ",
			// the speed label and "200KB/s"; speed / 1024 is integer division, so any speed under
			// 1024 shows 0KB/s.
			notification.setLatestEventInfo(mApplicationContext, mDownloadingTitle,
					sb.append(R_String.getDownload_Finish_Percent()).append(percentage).append("% . ")
							.append(R_String.getDownload_Speed()).append(speed / 1024).append("KB/s")
							.toString(), downloadingPi);
			notification.icon = android.R.drawable.stat_sys_download;
			notificationManager.notify(mNotificationId, notification);
		} catch (Throwable e) {

		}
	}

	/**
	 * 文件下载失败时候提示
	 * 
	 * @param errorContent
	 */
	void onDownloadFailed(String errorContent) {
		try {
			if (!checkNotificationManager())
				return;

			if (!checkNotification())
				return;

			if (!checkDownloadingPi())
				return;

			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.setLatestEventInfo(mApplicationContext, mDownloadFailedTitle, errorContent, downloadingPi);

			notification.when = System.currentTimeMillis();

			// The finished icon is used for failure as well, replacing the animated downloading
			// icon.
			notification.icon = android.R.drawable.stat_sys_download_done;

			notificationManager.notify(mNotificationId, notification);
		} catch (Throwable e) {

		}
	}

	/**
	 * 文件下载停止时候提示
	 * 
	 * @param errorContent
	 */
	void onDownloadStop(String errorContent) {
		try {
			if (!checkNotificationManager())
				return;

			if (!checkNotification())
				return;

			if (!checkDownloadingPi())
				return;

			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// Stop uses the failed title and in-progress intent just as onDownloadFailed does;
			// only the caller's text tells the two apart.
			notification.setLatestEventInfo(mApplicationContext, mDownloadFailedTitle, errorContent, downloadingPi);

			notification.when = System.currentTimeMillis();

			notification.icon = android.R.drawable.stat_sys_download_done;

			notificationManager.notify(mNotificationId, notification);
		} catch (Throwable e) {

		}
	}

	/**
	 * 下载开始（连接中）时候提示
	 */
	void onDownloadStart() {
		try {

			if (!checkNotificationManager())
				return;

			if (!checkNotification())
				return;

			if (!checkDownloadingPi())
				return;

			notification.flags = Notification.FLAG_AUTO_CANCEL;

			// Shown while connecting, before the first progress update replaces it.
			notification.setLatestEventInfo(mApplicationContext, mDownloadingTitle,
					R_String.getDownload_Connect(), downloadingPi);

			notification.when = System.currentTimeMillis();

			notification.icon = android.R.drawable.stat_sys_download;

			notificationManager.notify(mNotificationId, notification);

		} catch (Throwable e) {

		}
	}

	/**
	 * 
	 * <br>
	 * 功能简述: 当文件下载成功的时候回调<br>
	 * 
	 * @param apkFileAbsolutePath
	 *            apk文件绝对路径
	 */
	void onDownloadSuccess(String apkFileAbsolutePath) {
		try {
			// A null path returns before any check, so no notification is posted or changed.
			if (apkFileAbsolutePath == null) {
				return;
			}

			if (!checkNotificationManager())
				return;

			if (!checkNotification())
				return;

			if (!checkDownloadedPi(apkFileAbsolutePath))
				return;

			notification.flags = Notification.FLAG_AUTO_CANCEL;

			// Tapping now fires the install intent built in checkDownloadedPi for this APK path.
			notification.setLatestEventInfo(mApplicationContext, mDownloadSuccessTitle,
					R_String.getDownload_Click_To_Install(), downloadedPi);

			notification.when = System.currentTimeMillis();

			notification.icon = android.R.drawable.stat_sys_download_done;

			notificationManager.notify(mNotificationId, notification);

		} catch (Throwable e) {

		}
	}

}
