/*
 * Concrete APK download manager, normally reached as a process-wide singleton. It registers
 * web-callback, notification and toast managers with the base class when constructed. downloadApp
 * walks a JS app item down to its download URL, records the app item and optional callback item in
 * two maps keyed by the URL's hashCode, and starts the download with or without MD5. Later lookups
 * find those records again through the task's raw URL hash. Success and already-exists both hand
 * the task to the same runnable on the SDK executor. Install notices go to the web callback
 * manager or, on the UI thread, to every other listener.
 */
package net.youmi.android.libs.webjs.download.main;

import android.content.Context;
import android.util.SparseArray;

import java.util.List;

import net.youmi.android.libs.common.download.listener.ApkDownloadListener;
import net.youmi.android.libs.common.download.model.FileDownloadTask;
import net.youmi.android.libs.common.util.Util_System_Runtime;
import net.youmi.android.libs.platform.Default_SDK_Executor;
import net.youmi.android.libs.webjs.app.appinfo.Model_AppInfo;
import net.youmi.android.libs.webjs.app.appinfo.Model_App_DownloadInfo;
import net.youmi.android.libs.webjs.download.SDKApkDownloadManager;
import net.youmi.android.libs.webjs.js.model.JsModel_AppItem;
import net.youmi.android.libs.webjs.js.model.JsModel_AppItem_GwParam;
import net.youmi.android.libs.webjs.js.model.JsModel_CallBack_Item;

public class DefaultSDKApkDownloadManager extends SDKApkDownloadManager {

	private static DefaultSDKApkDownloadManager mInstance;

	/**
	 * 获取APK下载管理器单例
	 * 
	 * @param applicationContext
	 * @return APK下载管理器
	 */
	public static synchronized DefaultSDKApkDownloadManager getInstance(Context applicationContext) {
		// The first caller's context builds the instance; contexts passed on later calls are
		// ignored.
		if (mInstance == null) {
			mInstance = new DefaultSDKApkDownloadManager(applicationContext);
		}
		return mInstance;
	}

	DefaultSDKApkDownload_WebCallBackManager mWebCallBackManager;

	DefaultSDKApkDownload_NotificationManager mNotificationManager;

	DefaultSDKApkDownload_ToastManager mToastManager;

	public DefaultSDKApkDownloadManager(Context applicationContext) {
		super(applicationContext);
		// The three managers are kept in fields so onNotifyOtherListenerAppInstallSuccess can
		// recognise them among the registered listeners and skip them.
		mWebCallBackManager = new DefaultSDKApkDownload_WebCallBackManager(this);
		registerListener(mWebCallBackManager);
		mNotificationManager = new DefaultSDKApkDownload_NotificationManager(getApplicationContext(), this);
		registerListener(mNotificationManager);
		mToastManager = new DefaultSDKApkDownload_ToastManager(getApplicationContext(), this);
		registerListener(mToastManager);
	}

	/**
	 * Keyed by the raw download URL's hashCode; downloadApp writes here, and findCallBackItem and
	 * onNotifyAppInstallByRawUrlHashCode read.
	 */
	private SparseArray<JsModel_CallBack_Item> mMap_RawUrlHashCode_callBack = new SparseArray<JsModel_CallBack_Item>(); // 下载任务绑定的回调信息

	/**
	 * Same key as the callback map, but filled for every accepted app item, not only those with a
	 * callback.
	 */
	private SparseArray<JsModel_AppItem> mMap_RawUrlHashCode_AppItem = new SparseArray<JsModel_AppItem>(); // 下载任务绑定的应用数据

	/**
	 * 
	 * <br>
	 * 功能简述: 每个下载任务执行前都会调用这个方法<br>
	 * 
	 * @param task
	 */
	@Override
	protected void onHandleApkDownloadBeforeStart_FileLock(FileDownloadTask task) {
	}

	/**
	 * 
	 * <br>
	 * 功能简述: 每个下载任务开始执行时都会调用这个方法 <br>
	 * 
	 * @param task
	 */

	@Override
	protected void onHandleApkDownloadStart(FileDownloadTask task) {

	}

	/**
	 * 
	 * <br>
	 * 功能简述: 每个下载任务下载成功后都会调用这个方法<br>
	 * 
	 * @param task
	 */

	@Override
	protected void onHandleApkDownloadSuccess(FileDownloadTask task) {
		// Success handling runs on the SDK executor rather than the calling thread.
		Default_SDK_Executor.execute(new Runnable_APK_Download_Success_Logic(this, task));

	}

	/**
	 * 
	 * <br>
	 * 功能简述: 每个下载任务下载失败后都会调用这个方法<br>
	 * 
	 * @param task
	 */
	@Override
	protected void onHandleApkDownloadFailed(FileDownloadTask task) {

	}

	/**
	 * 
	 * <br>
	 * 功能简述: 每个下载任务被停止后会调用这个方法<br>
	 * 
	 * @param task
	 */
	@Override
	protected void onHandleApkDownloadStop(FileDownloadTask task) {

	}

	/**
	 * 
	 * <br>
	 * 功能简述: 每个下载任务，发现文件已经存在时候调用这个方法（目前处理方式和下载成功一样）<br>
	 * 
	 * @param task
	 */
	@Override
	protected void onHandleApkAlreadyExist(FileDownloadTask task) {
		// An existing file is treated exactly like a finished download, with the same runnable.
		Default_SDK_Executor.execute(new Runnable_APK_Download_Success_Logic(this, task));
	}

	/**
	 * 
	 * <br>
	 * 功能简述: 通知某个应用安装成功<br>
	 * 
	 * @param rawUrlHashCode
	 *            原始下载链接的哈希值
	 */
	public void onNotifyAppInstallByRawUrlHashCode(int rawUrlHashCode) {
		try {
			// Either lookup is null when the hash was never registered; both are passed on as
			// found.
			JsModel_AppItem appItem = mMap_RawUrlHashCode_AppItem.get(rawUrlHashCode);
			JsModel_CallBack_Item callBack_Item = mMap_RawUrlHashCode_callBack.get(rawUrlHashCode);
			mWebCallBackManager.onAppInstallSuccess(appItem, callBack_Item);
		} catch (Throwable e) {
		}
	}

	/**
	 * 
	 * <br>
	 * 功能简述: 通知其它注册的 ApkDownloadListener apk下载安装成功的消息<br>
	 * 
	 * @param rawUrlHashCode
	 * @see ApkDownloadListener#onApkInstallSuccess(int)
	 */
	public void onNotifyOtherListenerAppInstallSuccess(final int rawUrlHashCode) {
		try {
			List<ApkDownloadListener> list = getListeners();

			if (list != null && !list.isEmpty()) {
				for (final ApkDownloadListener listener : list) {
					// Listeners are skipped by equals against the three built-in managers, so only
					// listeners registered from elsewhere receive this notice.
					if (listener.equals(mNotificationManager) || listener.equals(mWebCallBackManager)
							|| listener.equals(mToastManager)) {
						continue;
					}
					try {
						// Each listener gets its own UI-thread runnable, and a failure to post one
						// is swallowed so the remaining listeners are still reached.
						Util_System_Runtime.getInstance().runInUiThread(new Runnable() {
							@Override
							public void run() {
								listener.onApkInstallSuccess(rawUrlHashCode);
							}
						});
					} catch (Throwable e) {
					}
				}
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * 
	 * <br>
	 * 功能简述:下载单个应用 <br>
	 * 功能详细描述:有md5校验码时进行MD5校验下载<br>
	 * 
	 * @param appItem
	 *            要下载的应用数据对像
	 * @param callBackItem
	 *            绑定给应用的回调数据
	 */
	public void downloadApp(JsModel_AppItem appItem, JsModel_CallBack_Item callBackItem) {
		try {
			// Any missing link in app item, app info, download info or URL ends the call silently,
			// before anything is stored.
			if (appItem == null) {
				return;
			}

			Model_AppInfo appInfo = appItem.getAppInfo();

			if (appInfo == null) {
				return;
			}

			Model_App_DownloadInfo download = appInfo.getDownloadInfo();

			if (download == null) {
				return;
			}

			String url = download.getUrl();

			if (url == null) {
				return;
			}

			// 以原始下载地址为键，绑定在这个应用包上
			mMap_RawUrlHashCode_AppItem.put(url.hashCode(), appItem);

			if (callBackItem != null) {
				// Without a callback item, a callback stored earlier under the same URL hash stays
				// in place.
				mMap_RawUrlHashCode_callBack.put(url.hashCode(), callBackItem);
			}

			String md5Sum = download.getMd5Sum();

			// Any non-null MD5 selects the checked two-argument download.
			if (md5Sum != null) {
				download(url, md5Sum);

			} else {
				download(url);
			}

		} catch (Throwable e) {
		}
	}

	/**
	 * 
	 * <br>
	 * 功能简述: 下载<br>
	 * 注意:废弃为隐藏的<br>
	 * 
	 * @param url
	 * @return
	 */
	@Deprecated
	@Override
	public boolean download(String url) {
		// Delegates unchanged; calling this directly skips the app-item and callback bookkeeping
		// that downloadApp performs.
		return super.download(url);
	}

	/**
	 * 
	 * <br>
	 * 功能简述:废弃为隐藏的 <br>
	 * 
	 * @param url
	 * @param md5
	 * @return
	 */
	@Deprecated
	@Override
	public boolean download(String url, String md5) {
		return super.download(url, md5);
	}

	private JsModel_AppItem_GwParam findGwParamByDownloadTask(FileDownloadTask task) {

		try {
			JsModel_AppItem appItem = findAppItem(task);

			// Null when no app item is registered for the task or its GwParam fails isParamsOk; a
			// null GwParam throws, is caught, and also gives null.
			if (appItem == null || !appItem.getGwParam().isParamsOk()) {
				return null;
			}
			return appItem.getGwParam();
		} catch (Throwable e) {
		}
		return null;
	}


	/**
	 * 
	 * <br>
	 * 功能简述:根据下载任务，寻找回调信息 <br>
	 * 
	 * @param task
	 * @return
	 */
	JsModel_CallBack_Item findCallBackItem(FileDownloadTask task) {
		try {
			// Uses the same key downloadApp stored under, so a task started through download(url)
			// directly finds nothing here.
			if (task!=null&&task.getRawUrl() != null)
				return mMap_RawUrlHashCode_callBack.get(task.getRawUrl().hashCode());
		} catch (Throwable e) {
		}
		return null;

	}

	/**
	 * 
	 * <br>
	 * 功能简述:根据下载任务寻找应用数据 <br>
	 * 
	 * @param task
	 * @return
	 */
	JsModel_AppItem findAppItem(FileDownloadTask task) {
		try {
			if (task!=null&&task.getRawUrl() != null)
				return mMap_RawUrlHashCode_AppItem.get(task.getRawUrl().hashCode());
		} catch (Throwable e) {
		}

		return null;

	}

	/**
	 * 
	 * <br>
	 * 功能简述: 根据下载任务获得原始下载链接的哈希值<br>
	 * 
	 * @param task
	 * @return
	 */
	int getRawUrlHashCodeFromFileDownloadTask(FileDownloadTask task) { 
		// Yields 0 for a null task or a null raw URL.
		if (task != null && task.getRawUrl() != null) { 
			return task.getRawUrl().hashCode(); 
		} 
		return 0; 
	} 



}
