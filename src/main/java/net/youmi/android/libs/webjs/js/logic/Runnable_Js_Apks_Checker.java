/*
 * Builds a status record for each requested app and sends the batch back to a page as a JavaScript
 * call. Each list entry supplies packageName, apkUrl and md5sum. run checks whether the APK
 * already exists in the download manager's store and whether the package is installed. It then
 * collects the label, version, icon, size and timestamps from the installed package, or else from
 * the downloaded archive. The finally block builds javascript:fn(reqCode,array) and hands it to
 * Proxy_JS_Callback_Manager, which delivers it on the UI thread.
 */
package net.youmi.android.libs.webjs.js.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import net.youmi.android.libs.common.download.model.FileDownloadTask;
import net.youmi.android.libs.common.util.Util_System_Package;
import net.youmi.android.libs.webjs.download.SDKApkDownloadManager;
import net.youmi.android.libs.webjs.js.base.handler.Interface_SDK_Handler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理批量查询应用程序的情况的实现
 * 
 * 
 */
@SuppressLint("NewApi")
public class Runnable_Js_Apks_Checker implements Runnable {

	private Interface_SDK_Handler mHandler;
	private String mJsFn;
	private long mReqCode;
	private ArrayList<HashMap<String, String>> mToCheckList;
	private JSONArray mRspJsJa;
	private Context mContext;
	private String mReceiveCallBackPageUrl;

	public Runnable_Js_Apks_Checker(Context context, Interface_SDK_Handler handler,
			ArrayList<HashMap<String, String>> toCheckList, String jsFn, long reqCode, String recevieCallBackPageUrl) {
		mContext = context;
		mToCheckList = toCheckList;
		mJsFn = jsFn;
		mReqCode = reqCode;
		mReceiveCallBackPageUrl = recevieCallBackPageUrl;
		mHandler = handler;

		// This is a subclass with empty download hooks, used here only to resolve an APK's local
		// file from its URL and MD5.
		myCheckApkDownloadManager = new MyCheckApkDownloadManager(context);
	}

	@Override
	public void run() {
		try {
			// try check
			if (mContext == null || mToCheckList == null || mToCheckList.size() == 0 || mJsFn == null) {
				return;
			}

			// An exception in one entry ends the loop, but the records already added are still
			// sent by finally.
			try {

				for (int i = 0; i < mToCheckList.size(); i++) {

					JSONObject jo = new JSONObject();
					if (mRspJsJa == null) {
						mRspJsJa = new JSONArray();
					}

					HashMap<String, String> map = mToCheckList.get(i);

					String packageName = map.get("packageName");
					String sApkUrl = map.get("apkUrl");
					String sMd5 = map.get("md5sum");
					// Keys are single letters: a is the package name, b is 1 or 0 for the stored
					// file, c is 1 or 0 for installed, d is the icon, e the label, f the version
					// code, g the version name, h the size, i the first install time and j the
					// last update time.
					jo.put("a", packageName);

					File file = myCheckApkDownloadManager.getStoreFile(sApkUrl, sMd5);

					// 查询是否已经下载
					boolean isFileExists = false;
					if (file.exists()) {
						isFileExists = true;
						jo.put("b", 1);
					} else {
						isFileExists = false;
						jo.put("b", 0);
					}

					// 查询是否已经安装
					boolean isInstalled = false;
					// A non-null PackageInfo counts as installed, and then the label, version and
					// icon come from the installed package rather than from the file.
					PackageInfo piInstalled = Util_System_Package.getPackageInfo(mContext, packageName);
					if (piInstalled != null) {
						isInstalled = true;
						jo.put("c", 1);
					} else {
						isInstalled = false;
						jo.put("c", 0);
					}

					// These defaults go into the record when no source exists. For example, an app
					// neither installed nor downloaded gives an empty label and icon, version 0
					// and size 0.
					String sAppName = "";
					String sVersionName = "";
					int iVersionId = 0;
					String bitmapbase64encode = "";
					long lSize = 0;
					long lInstallTimestamp = 0;
					long lUpdateTimestamp = 0;

					// 已安装
					if (isInstalled) {
						sAppName = piInstalled.applicationInfo.loadLabel(mContext.getPackageManager()).toString();
						sVersionName = piInstalled.versionName;
						iVersionId = piInstalled.versionCode;

						// These two reads have their own try, so if the fields cannot be read the
						// zero defaults remain and the rest of the record is still built.
						try {
							lInstallTimestamp = piInstalled.firstInstallTime;
							lUpdateTimestamp = piInstalled.lastUpdateTime;
						} catch (Throwable e) {
						}
						// 通过icon得到base64
						Drawable drawable = piInstalled.applicationInfo.loadIcon(mContext.getPackageManager());
						// The icon is drawn into an ARGB bitmap at its intrinsic size, compressed
						// to PNG and Base64-encoded for key d.
						Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
						drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
						drawable.draw(new Canvas(bitmap));
						try {
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
							byte[] appicon = baos.toByteArray();// 转为byte数组
							bitmapbase64encode = Base64.encodeToString(appicon, Base64.DEFAULT);
						} catch (Throwable e) {
						}

						// 如果文件已经存在
						if (isFileExists) {
							// Size is reported only when the stored file exists, even for
							// installed apps.
							lSize = file.length();
						}
					}
					// 未安装
					else {
						// 文件已经存在
						if (isFileExists) {
							lSize = file.length();

							try {
								// For a downloaded but uninstalled APK, the metadata is parsed
								// from the archive itself, and a null result leaves the defaults.
								PackageInfo piNotInstalled = mContext.getPackageManager().getPackageArchiveInfo(
										file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
								// 存在本地文件，且解析OK
								if (piNotInstalled != null) {
									ApplicationInfo appInfo = piNotInstalled.applicationInfo;
									sAppName = mContext.getPackageManager().getApplicationLabel(appInfo).toString();
									sVersionName = piNotInstalled.versionName;
									iVersionId = piNotInstalled.versionCode;

									Drawable drawable = mContext.getPackageManager().getApplicationIcon(appInfo);
									Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
									drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
									drawable.draw(new Canvas(bitmap));
									try {
										ByteArrayOutputStream baos = new ByteArrayOutputStream();
										bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
										byte[] appicon = baos.toByteArray();// 转为byte数组
										bitmapbase64encode = Base64.encodeToString(appicon, Base64.DEFAULT);
									} catch (Throwable e) {
									}
								}
							} catch (Throwable e) {
							}
						}
					}

					jo.put("d", bitmapbase64encode);
					jo.put("e", sAppName);
					jo.put("f", iVersionId);
					jo.put("g", sVersionName);
					jo.put("h", lSize);
					jo.put("i", lInstallTimestamp);
					jo.put("j", lUpdateTimestamp);

					mRspJsJa.put(jo);
				}

			} catch (Throwable e) {
			}
		} catch (Throwable e) {
		} finally {
			try {
				// A callback is sent only when at least one record was built. For example,
				// fn=onApps with reqCode=7 gives javascript:onApps(7,[{"a":...}]).
				if (mJsFn != null && mRspJsJa != null && mRspJsJa.length() > 0) {

					/**
					 * 发送回调
					 */
					try {
						String jsContent = mRspJsJa.toString();

						StringBuilder sb = new StringBuilder(jsContent.length() * 2);
						sb.append("javascript:");
						sb.append(mJsFn);
						sb.append("(").append(mReqCode);
						sb.append(",").append(jsContent);
						sb.append(")");

						// The page URL travels with the script, so each listener receives the
						// target page along with the code to load.
						Proxy_JS_Callback_Manager.getInstance().onSendCallBackToJs(mReceiveCallBackPageUrl,
								sb.toString());
					} catch (Throwable e) {
					}
				}
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * 仅用于获取apk本地存储文件的下载管理器
	 */
	private MyCheckApkDownloadManager myCheckApkDownloadManager;

	/**
	 * All download hooks are empty, and this class only calls getStoreFile on this instance.
	 */
	class MyCheckApkDownloadManager extends SDKApkDownloadManager {

		public MyCheckApkDownloadManager(Context context) {
			super(context);
		}

		@Override
		protected void onHandleApkDownloadStart(FileDownloadTask task) {
		}

		@Override
		protected void onHandleApkDownloadSuccess(FileDownloadTask task) {
		}

		@Override
		protected void onHandleApkDownloadFailed(FileDownloadTask task) {
		}

		@Override
		protected void onHandleApkAlreadyExist(FileDownloadTask task) {
		}

		@Override
		protected void onHandleApkDownloadStop(FileDownloadTask task) {
		}

		@Override
		protected void onHandleApkDownloadBeforeStart_FileLock(FileDownloadTask task) {
		}
	}
}
