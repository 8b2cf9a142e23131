/*
 * Public entry points for the offers feature. init stores the app key and user id, runs setup
 * steps, and then starts a points task even if setup failed. showOffers and showOffers_forTab
 * validate the request type and environment, then either start the offers activity or return an
 * intent for it. That intent carries the current session id, show type 0 and the request type.
 * checkStatus starts a background status task. checkPermissions checks that the manifest declares
 * the offers activity, caching that answer, and then checks five permissions on every call.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

/**
 * 兑换广告墙的API管理类 这个类提供了对广告墙进行操作的接口
 */
public class YoumiOffersManager {

	/**
	 * 展示奖励积分墙
	 * 
	 * @see YoumiOffersManager
	 * @see YoumiOffersManager#showOffers(Context, int)
	 */
	public final static int TYPE_REWARD_OFFERS = 0;

	/**
	 * 展示免费应用推荐列表
	 * 
	 * @see YoumiOffersManager
	 * @see YoumiOffersManager#showOffers(Context, int)
	 */
	public final static int TYPE_REWARDLESS_APPLIST = 1;

	/**
	 * 展示免费应用推荐内页
	 * 
	 * @see YoumiOffersManager
	 * @see YoumiOffersManager#showOffers(Context, int)
	 */
	public final static int TYPE_REWARDLESS_FEATUREDAPP = 2;

	/**
	 * Only the three TYPE_ constants, 0, 1 and 2, are accepted.
	 */
	static boolean isValidRequestType(int requestType) {
		if (requestType == TYPE_REWARD_OFFERS || requestType == TYPE_REWARDLESS_APPLIST || requestType == TYPE_REWARDLESS_FEATUREDAPP) {

			return true;
		}

		return false;
	}

	/**
	 * 初始化核心模块
	 * 
	 * @param appID
	 *            应用的App ID
	 * @param appSecret
	 *            用户密钥
	 */
	public static void init(Context context, String appID, String appSecret) {

		// 任一步骤失败都跳过其余步骤，但仍启动积分任务
		try {
			SdkCore.init();

			OffersSettings.setAppKey(context, appID);

			OffersSettings.setUserId(context, appSecret);

			// Only StartupTasks is caught on its own; a throw in any other step skips all the
			// steps after it.
			try {
				StartupTasks.run(context);
			} catch (Throwable e) {
			}

			OfferInstaller.prepare(context);

			CacheCleaner.clean(context);

			OfferInstaller.cleanup(context);

			// The result is ignored here; the check only logs the first missing requirement.
			checkPermissions(context);

			SdkInitializer.init(context);
		} catch (Throwable e) {
		}

		try {
			YoumiPointsManager.startPointsTask(context, PointsConfig.getInstance());
		} catch (Throwable e) {
		}

	}

	/**
	 * -1 means not yet checked, 0 means the activity is missing, 1 means it was found. Only the
	 * manifest lookup is cached; the permissions are checked again on each call.
	 */
	private static int activityStatus = -1;

	static boolean checkPermissions(Context context) {
		try {
			if (activityStatus < 0) {
				boolean found = false;
				try {

					PackageManager pm = context.getPackageManager();
					PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
					if (packageInfo != null) {
						ActivityInfo[] activities = packageInfo.activities;
						if (activities != null) {
							for (int i = 0; i < activities.length; i++) {
								// Compared against the fully qualified class name as declared in
								// the manifest.
								if (activities[i].name.equals("net.youmi.android.appoffers.YoumiOffersActivity")) {
									found = true;
								}
							}
						}
					}

				} catch (Throwable e) {

				}
				// If the lookup throws, found stays false and the missing status is cached for the
				// life of the process.
				if (!found) {
					activityStatus = 0;
					Logger.error("Fatal Error: Lack of net.youmi.android.appoffers.YoumiOffersActivity ");
					return false;
				} else {
					activityStatus = 1;
				}
			} else if (activityStatus == 0) {
				Logger.error("Fatal Error: Lack of net.youmi.android.appoffers.YoumiOffersActivity ");
				return false;
			}

			// The permissions are checked in a fixed order and the method stops at the first one
			// missing, so each call logs at most one.
			if (!PermissionChecker.hasPhoneStatePermission(context)) {
				Logger.error("Fatal Error: Lack of android.permission.READ_PHONE_STATE ");
				return false;
			}

			if (!PermissionChecker.hasNetworkStatePermission(context)) {
				Logger.error("Fatal Error: Lack of android.permission.ACCESS_NETWORK_STATE ");
				return false;
			}

			if (!PermissionChecker.hasInternetPermission(context)) {
				Logger.error("Fatal Error: Lack of android.permission.INTERNET ");
				return false;
			}

			if (!PermissionChecker.hasWifiStatePermission(context)) {
				Logger.error("Fatal Error: Lack of android.permission.ACCESS_WIFI_STATE ");
				return false;
			}

			if (!PermissionChecker.hasWriteStoragePermission(context)) {
				Logger.error("Fatal Error: Lack of android.permission.WRITE_EXTERNAL_STORAGE_PERMISSION ");
				return false;
			}

			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * 显示全屏插播式奖励积分墙广告
	 * 
	 * @see YoumiOffersManager#init(Context, String, String)
	 * @param context
	 *            建议使用当前程序窗口
	 * @param requestType
	 *            请求类型 {@link YoumiOffersManager#TYPE_REWARD_OFFERS}
	 *            {@link YoumiOffersManager#TYPE_REWARDLESS_APPLIST}
	 *            {@link YoumiOffersManager#TYPE_REWARDLESS_FEATUREDAPP}
	 * @return true 展示成功 false 展示失败
	 */
	public final static boolean showOffers(Context context, int requestType) {
		try {
			if (!isValidRequestType(requestType)) {
				try {
					Logger.error("Fatal Error [showOffers] error param requestType => " + requestType);
				} catch (Throwable e) {
				}

				return false;
			}

			if (!checkPermissions(context)) {
				return false;
			}

			String sessionId = SessionPrefs.getSessionId();

			Intent intent = new Intent(context, YoumiOffersActivity.class);
			intent.putExtra("f9ac68d95f80601f4fdd673ae0bc3dd9", sessionId);
			// Show type 0 selects the offer list branch in the activity's handleIntent.
			intent.putExtra("db47efd33a907e37f23a7e4381b794ad", 0);
			intent.putExtra("e31c087d4403af18e96e5649db5c89a8", requestType);
			// If starting the activity throws, the catch returns false.
			context.startActivity(intent);
			return true;
		} catch (Throwable e) {
			return false;
		}

	}

	/**
	 * 显示插播式奖励积分墙广告，返回展示积分列表所需的Intent对象
	 * 
	 * @see YoumiOffersManager#init(Context, String, String)
	 * @param context
	 *            建议使用当前程序窗口
	 * @param requestType
	 *            请求类型 {@link YoumiOffersManager#TYPE_REWARD_OFFERS}
	 *            {@link YoumiOffersManager#TYPE_REWARDLESS_APPLIST}
	 *            {@link YoumiOffersManager#TYPE_REWARDLESS_FEATUREDAPP}
	 * @return Intent 展示奖励积分墙广告所需的Intent对象
	 */
	public final static Intent showOffers_forTab(Context context, int requestType) {
		try {
			if (!isValidRequestType(requestType)) {
				try {
					Logger.error("Fatal Error [showOffers] error param requestType => " + requestType);
				} catch (Throwable e) {
				}

				return null;
			}

			if (!checkPermissions(context)) {
				return null;
			}

			String sessionId = SessionPrefs.getSessionId();

			Intent intent = new Intent(context, YoumiOffersActivity.class);
			intent.putExtra("f9ac68d95f80601f4fdd673ae0bc3dd9", sessionId);
			intent.putExtra("db47efd33a907e37f23a7e4381b794ad", 0);
			intent.putExtra("e31c087d4403af18e96e5649db5c89a8", requestType);
			// The caller starts this intent itself, for example as the content of a tab.
			return intent;
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * 检查广告状态，结果通过回调返回
	 * 
	 * @see YoumiOffersManager#init(Context, String, String)
	 * @param context
	 *            上下文，建议使用当前Activity窗口
	 * @param statusListener
	 *            回调监听器，返回广告状态信息
	 * @return true 检查任务已启动 false 启动失败
	 */
	public final static boolean checkStatus(Context context, CheckStatusNotifier statusListener) {
		try {
			if (context == null || statusListener == null) {
				try {
					Logger.error("Fatal Error in check status:context or notifier is null");
				} catch (Throwable e) {
				}

				return false;
			}

			if (!checkPermissions(context)) {
				return false;
			}

			StatusCheckTask task = new StatusCheckTask(context, statusListener);
			// Runs on the shared thread pool rather than the default serial executor, so it does
			// not wait behind other AsyncTasks.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			return true;
		} catch (Throwable e) {
			return false;
		}
	}
}
