/*
 * Runs the follow-up work after an APK download succeeds. It checks whether the file sits in the
 * app's private files directory and makes it readable, records an install session describing what
 * to do once the package is installed, registers the install receiver, and then launches the
 * system installer. The session and receiver are set up before the installer starts, so they
 * already exist when the install completes. Each stage catches its own errors, so one failing
 * stage does not stop the later ones from running.
 */
package net.youmi.android.libs.webjs.download.main;

import java.io.File;

import net.youmi.android.libs.common.cache.Proxy_Common_CacheManager;
import net.youmi.android.libs.common.coder.Coder_Md5;
import net.youmi.android.libs.common.download.model.FileDownloadTask;
import net.youmi.android.libs.common.util.Util_System_File;
import net.youmi.android.libs.common.util.Util_System_Package;
import net.youmi.android.libs.webjs.app.appinfo.Model_AppInfo;
import net.youmi.android.libs.webjs.app.appinfo.Model_App_SummaryInfo;
import net.youmi.android.libs.webjs.app.session.Base_App_Install_Session;
import net.youmi.android.libs.webjs.app.session.Proxy_App_Install_Session_Manager;
import net.youmi.android.libs.webjs.js.model.JsModel_AppItem;
import net.youmi.android.libs.webjs.js.model.JsModel_AppItem_GwParam;

/**
 * 
 * 类 {@link DefaultSDKApkDownloadManager} 用来处理下载成功的逻辑问题
 * 
 * 
 */
class Runnable_APK_Download_Success_Logic implements Runnable {

	private final DefaultSDKApkDownloadManager mDefaultSDKApkDownloadManager;

	private final FileDownloadTask mFileDownloadTask;

	public Runnable_APK_Download_Success_Logic(
			DefaultSDKApkDownloadManager defaultSDKApkDownloadManager,
			FileDownloadTask fileDownloadTask) {
		mDefaultSDKApkDownloadManager = defaultSDKApkDownloadManager;

		mFileDownloadTask = fileDownloadTask;
	}

	@Override
	public void run() {
		try {
			// The returned path is non-null only for an existing file inside the private files
			// directory. Only such files are recorded for deletion after install.
			String toDeleteApkFilePath = this.checkApkFile(mFileDownloadTask.getStoreFile());
	
			JsModel_AppItem appItem = mDefaultSDKApkDownloadManager.findAppItem(mFileDownloadTask);
			// Without an app item there is no package name, so no session is created, but the
			// install still goes ahead.
			if (appItem != null) {
				createAppInstallSession(toDeleteApkFilePath, appItem, mFileDownloadTask);
			}
			
			registerAdReceiver();
	
			startInstall(mFileDownloadTask.getStoreFile());
	
		} catch (Throwable e) {
			// suppress
		}
	}

	/**
	 * Returns the absolute path after making the file readable, or null when the file is missing,
	 * lies outside getFilesDir(), or any step throws.
	 */
	private String checkApkFile(File apkFile) {

		try {
			// 检查文件是否存在
			if (apkFile == null || !apkFile.exists()) {
				return null;
			}else{
				// 检查是否是在私有目录中
				String fileParentDirectory = mDefaultSDKApkDownloadManager
						.getApplicationContext().getFilesDir()
						.getAbsolutePath();
	
				// This is a substring test on absolute paths, so any file whose path contains the
				// files directory path counts as private.
				if (!apkFile.getAbsolutePath().contains(fileParentDirectory)) {
					return null;
				}
			}
	
			// 设置文件,应用能够读写
			Util_System_File.chmod(apkFile, "664");
	
			return apkFile.getAbsolutePath();
		} catch (Throwable e) {
			return null;
		}

	}

	/**
	 * Stops quietly at the first missing link: the app item, app info, summary or package name.
	 * Some setters are wrapped in their own try blocks, so an error in one of them does not
	 * prevent the session from being saved.
	 */
	private void createAppInstallSession(String toDeleteApkPathAfterInstall, 
			JsModel_AppItem appItem,
			FileDownloadTask task) {

		try {
			if (appItem == null) {
				return;
			}

			Model_AppInfo appInfo = appItem.getAppInfo();
			if (appInfo == null) {
				return;
			}

			Model_App_SummaryInfo summaryInfo = appInfo.getSummary();
			if (summaryInfo == null) {
				return;
			}

			String packageName = summaryInfo.getPackageName();
			if (packageName == null) {
				return;
			}

			// 建立安装session
			JsModel_AppItem_GwParam gwParam = appItem.getGwParam();

			Base_App_Install_Session session = new Base_App_Install_Session(
					packageName,
					DefaultSDKAppInstallSessionObjectFactory.getInstance());

			// Gateway parameters are attached only when they report themselves complete.
			if (gwParam != null && gwParam.isParamsOk()) {
				session.setGwParam(gwParam);
			}

			session.setNeedToStartAfterInstall(appItem.isStartAfterInstall());

			session.setStartAppUri(appItem.getStartUriAfterInstall());

			session.setSessionCreateTime_ms(System.currentTimeMillis());
			
			session.setIsNeedToCreateShortCut(appItem.isCreateShortCut_AfterInstall());
			
			session.setExperienceTime_ms(appItem.getRequiredExperienceTime_ms());
			
			session.setAppName(summaryInfo.getAppName());
			
			try {
				session.setAlertTips_AfterInstall_BeforeStart(appItem
						.getAlertTipsAfterInstall_BeforeStart());
			} catch (Throwable e) {
				 // just in case
			}

			try {
				if (toDeleteApkPathAfterInstall != null){
					session.setToDeleteApkFilePath_AfterInstall(toDeleteApkPathAfterInstall);
				}
			} catch (Throwable e) {
				// just in case
			}

			
			try{
				// 添加额外的session数据
				int notificationID = DefaultSDKApkDownload_NotificationManager
						.createNotificationIdFromFileDownloadTask(task);

				int rawUrlHashCode = mDefaultSDKApkDownloadManager
						.getRawUrlHashCodeFromFileDownloadTask(task);

				DefaultSDKAppInstallSessionObject sessionObject = new DefaultSDKAppInstallSessionObject();
				sessionObject.setNotificationID(notificationID);
				sessionObject.setRawUrlHashCode(rawUrlHashCode);

				session.setApp_Install_Session_Object(sessionObject);

			}catch(Throwable e){
				// just in case
			}

			Proxy_App_Install_Session_Manager
					.getInstance(
							mDefaultSDKApkDownloadManager.getApplicationContext())
					.createNewSession(
							mDefaultSDKApkDownloadManager
									.getApplicationContext(), session);
			
			// 设置广告的记录信息,缓存一天
			Proxy_Common_CacheManager.saveCache(
					mDefaultSDKApkDownloadManager.getApplicationContext(),
					Coder_Md5.md5("ydic" + packageName),
					"1",
					86400000L);

		} catch (Throwable e) {
			// suppress
		}
	}
	
	/**
	 * Registration goes through the manager, so the receiver can reach the same download manager
	 * state.
	 */
	private void registerAdReceiver() {
		DefaultSDKApkDownload_AppInstallReceiver.register(mDefaultSDKApkDownloadManager);
	}

	private void startInstall(File file) {
		try {
			// Uses the task's store file path even when checkApkFile returned null. A null file
			// throws here, and that error is swallowed.
			Util_System_Package.InstallApkByFilePath(mDefaultSDKApkDownloadManager
					.getApplicationContext(), file.getPath());
		} catch (Throwable e) {
			// suppress
		}
	}

}
