/*
 * A single receiver, held in a static field, turns package-added broadcasts into follow-up work
 * for installs that have a session. Each follow-up step runs in its own try, so a failure in one
 * step does not skip the later ones. The session is deleted only after all of the steps.
 */
package net.youmi.android.libs.webjs.download.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import java.io.File;

import net.youmi.android.libs.common.util.Util_System_Intent;
import net.youmi.android.libs.webjs.app.session.Base_App_Install_Session;
import net.youmi.android.libs.webjs.app.session.Proxy_App_Install_Session_Manager;

/**
 * 监听应用安装完成：新装的应用有安装session时，通知下载管理器（js回调、其它监听者）与通知栏，
 * 按session的要求启动应用、创建快捷方式、删除APK文件，最后删除session。
 */
class DefaultSDKApkDownload_AppInstallReceiver extends BroadcastReceiver {

	/**
	 * Set only after registerReceiver succeeds, so if registration fails, the next register call
	 * tries again.
	 */
	private static DefaultSDKApkDownload_AppInstallReceiver mInstance;

	private DefaultSDKApkDownloadManager mDownloadManager;

	private DefaultSDKApkDownload_AppInstallReceiver(DefaultSDKApkDownloadManager downloadManager) {
		mDownloadManager = downloadManager;
	}

	/**
	 * 在下载管理器的ApplicationContext上注册，只注册一次
	 */
	static synchronized void register(DefaultSDKApkDownloadManager downloadManager) {
		try {
			if (mInstance == null) {
				IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
				// Package-added intents carry a package: data URI, and a filter that has an action
				// but no data scheme would not match them.
				filter.addDataScheme("package");
				DefaultSDKApkDownload_AppInstallReceiver receiver = new DefaultSDKApkDownload_AppInstallReceiver(
						downloadManager);
				downloadManager.getApplicationContext().registerReceiver(receiver, filter);
				mInstance = receiver;
			}
		} catch (Throwable e) {
			// suppress
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// 数据为 package:包名
			String packageName = intent.getData().getSchemeSpecificPart();

			Context applicationContext = mDownloadManager.getApplicationContext();

			Proxy_App_Install_Session_Manager sessionManager = Proxy_App_Install_Session_Manager
					.getInstance(applicationContext);

			Base_App_Install_Session session = sessionManager.getSession(applicationContext, packageName,
					DefaultSDKAppInstallSessionObjectFactory.getInstance());
			if (session == null) {
				// 不是通过这里下载的应用，或者session已过期
				return;
			}

			try {
				// Only session objects of the default type carry the URL hash and notification id.
				// Other session objects skip this notify step but still go through the later
				// steps.
				if (session.getApp_Install_Session_Object() instanceof DefaultSDKAppInstallSessionObject) {
					DefaultSDKAppInstallSessionObject sessionObject = (DefaultSDKAppInstallSessionObject) session
							.getApp_Install_Session_Object();

					mDownloadManager.onNotifyAppInstallByRawUrlHashCode(sessionObject.getRawUrlHashCode());
					mDownloadManager.onNotifyOtherListenerAppInstallSuccess(sessionObject.getRawUrlHashCode());

					DefaultSDKApkDownload_NotificationManager.notificationToStartApp_AfterInstall(applicationContext,
							sessionObject.getNotificationID(), packageName);
				}
			} catch (Throwable e) {
				// suppress
			}

			try {
				// The tip toast is shown before the app starts. A start URI, when set, takes
				// precedence over launching by package name.
				if (session.isNeedToStartAfterInstall()) {
					String tips = session.getAlertTips_AfterInstall_BeforeStart();
					if (tips != null && tips.trim().length() > 0) {
						Toast.makeText(applicationContext, tips, Toast.LENGTH_LONG).show();
					}

					if (session.getStartAppUri() != null) {
						Util_System_Intent.startActivityByUri(applicationContext, session.getStartAppUri(), 0);
					} else {
						Util_System_Intent.startActivityByPackageName(applicationContext, packageName);
					}
				}
			} catch (Throwable e) {
				// suppress
			}

			try {
				if (session.isNeedToCreateShortCut()) {
					Util_System_Intent.createShortcut_forApp(applicationContext, packageName);
				}
			} catch (Throwable e) {
				// suppress
			}

			try {
				if (session.getToDeleteApkFilePath_AfterInstall() != null) {
					// The result of delete is ignored, so a missing file simply leaves nothing to
					// delete.
					new File(session.getToDeleteApkFilePath_AfterInstall()).delete();
				}
			} catch (Throwable e) {
				// suppress
			}

			// Reached whenever a session was found, even if earlier steps failed, so a later
			// broadcast for the same package finds no session and repeats none of these actions.
			sessionManager.deleteSessionByPackageName(packageName);

		} catch (Throwable e) {
			// suppress
		}
	}

}
