/*
 * Drives banner ads for every AdView through static state. requestAd checks permissions and
 * throttles against lastLoadTime, the loading flag and the requesting flag, then calls fetchAd;
 * fetchAd asks AdRequester synchronously, and handleAdLoaded stores the result as cachedAd, which
 * applyCachedAd shows. Every requestAd result is a delay in milliseconds, taken from
 * computeRetryDelay or fixed at 60000 when a permission is missing. onAdClicked acts on cachedAd
 * according to its openMode. An AdManager instance holds an application context for the update,
 * config and NTP checks; each async method runs its sync counterpart on a new thread.
 */
package net.youmi.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import java.util.Calendar;

import net.youmi.android.onlineconfig.OnlineConfigCallBack;
import net.youmi.android.onlineconfig.ntp.NtpResultListener;
import net.youmi.android.onlineconfig.ntp.SntpClient;
import net.youmi.android.update.AppUpdateInfo;
import net.youmi.android.update.CheckAppUpdateCallBack;

import org.json.JSONObject;
import org.json.JSONTokener;

public class AdManager
{

	/**
	 * Time of the last successful load. A failed load with no data pushes it 15000 ms later, so
	 * the next gating treats the load as recent.
	 */
	static long lastLoadTime = 0;
	/**
	 * Set by fetchAd around its synchronous request; requestAd treats a load started 60000 ms or
	 * more ago as stuck.
	 */
	private static boolean loading = false;
	private static long loadStartTime = 0;
	/**
	 * Last ad received. applyCachedAd shows it on any view, and onAdClicked and dispatchAdAction
	 * act on it.
	 */
	private static AdItem cachedAd = null;
	/**
	 * Gaps between ticks add to elapsedTime only when under maxTickGap, so a clock jump or long
	 * sleep adds nothing.
	 */
	private static long lastTickTime = 0;
	private static long elapsedTime = 0;
	/**
	 * Marks a request in progress; a call within 50000 ms of the last request while this is set
	 * only shows the cached ad.
	 */
	private static boolean requesting = false;
	private static long maxTickGap = 200000L;

	private static long lastRequestTime = 0;

	static long getElapsedTime()
	{
		return elapsedTime;
	}

	/**
	 * Example: ticks at 1000 and 4000 add 3000; a next tick at 300000 adds 0 because the gap is at
	 * least 200000. The first tick adds 0 because lastTickTime is still 0.
	 */
	private static void updateElapsedTime()
	{
		try
		{
			long now = System.currentTimeMillis();

			long gap = 0;

			if (lastTickTime > 0)
			{
				gap = now - lastTickTime;
			}

			if (gap < maxTickGap)
			{
				elapsedTime = elapsedTime + gap;
			}

			lastTickTime = now;

		}
		catch (Exception e)
		{

		}
	}

	public static boolean isInTestMode(Context context)
	{
		updateElapsedTime();

		return AdSettings.isTestMode(context);
	}

	/**
	 * Each missing permission returns 60000 before any flag changes or network work.
	 */
	static long requestAd(Context context, AdView adView)
	{
		if (context.checkCallingOrSelfPermission("android.permission.INTERNET") == PackageManager.PERMISSION_DENIED)
		{
			AdLogger
					.logError("Cannot request an ad without Internet permissions!  Open manifest.xml and just before the final </manifest> tag add:  <uses-permission android:name=\"android.permission.INTERNET\" />");

			return 60000L;
		}

		if (context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_DENIED)
		{
			AdLogger
					.logError("Cannot request an ad without READ_PHONE_STATE permissions!  Open manifest.xml and just before the final </manifest> tag add:  <uses-permission android:name=\"android.permission.READ_PHONE_STATE\" />");

			return 60000L;
		}

		if (context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_DENIED)
		{
			AdLogger
					.logError("Cannot request an ad without ACCESS_NETWORK_STATE permissions!  Open manifest.xml and just before the final </manifest> tag add:  <uses-permission android:name=\"android.permission.ACCESS_NETWORK_STATE\" />");

			return 60000L;
		}

		long now = System.currentTimeMillis();

		updateElapsedTime();

		if (requesting)
		{
			// 避免重复提交请求
			if (now - lastRequestTime < 50000L)
			{
				applyCachedAd(adView);

				return computeRetryDelay(now);
			}
		}

		lastRequestTime = now;

		requesting = true;

		try
		{
			// 尝试上传各种信息，这些代码只在正式模式下执行
			if (!AdSettings.isTestMode(context))
			{
				// The init report goes out on each call that passes the duplicate check, when
				// connected and not in test mode.
				if (NetworkChecker.isConnected())
				{
					AdLogger.reserved2();

					SdkInitReporter sdkInitReporter = new SdkInitReporter();

					sdkInitReporter.report(context);
				}
			}
		}
		catch (Exception e)
		{

		}

		try
		{
			// Within the minimum interval, or before the reload interval passes, only the cached
			// ad is shown. Past the reload interval a new load starts, unless one started less
			// than 60000 ms ago.
			if (now - lastLoadTime <= AdConfig.getMinLoadInterval())
			{
				applyCachedAd(adView);

				requesting = false;

				return computeRetryDelay(now);
			}
			else
			{
				if (now - lastLoadTime > AdConfig.getReloadInterval())
				{
					if (loading)
					{
						if (now - loadStartTime < 60000L)
						{
							applyCachedAd(adView);

							requesting = false;

							return computeRetryDelay(now);
						}
						else
						{
							// 由于异常原因上次加载数据一直未返回，重新加载并且显示默认广告（如果有）

							if (cachedAd != null)
							{
								try
								{
									// The stuck case displays on this thread; the normal case
									// below uses a new thread so the fetch is not delayed.
									AdLoadTask2 task = new AdLoadTask2();

									task.display(adView, cachedAd);
								}
								catch (Exception e)
								{
									AdLogger.logErrorCode(e.getMessage(), 303);
								}
							}

							long sleepInterval = fetchAd(context, adView, now);

							requesting = false;

							return sleepInterval;
						}

					}
					else
					{
						if (cachedAd != null)
						{
							try
							{
								AdLoadTask2 task = new AdLoadTask2();

								task.ad = cachedAd;

								task.adView = adView;

								Thread thread = new Thread(task);

								thread.start();

							}
							catch (Exception e)
							{

							}
						}

						long sleepInterval = fetchAd(context, adView, now);

						requesting = false;

						return sleepInterval;
					}
				}
				else
				{
					applyCachedAd(adView);

					requesting = false;

					return computeRetryDelay(now);
				}
			}
		}
		catch (Exception e)
		{
			AdLogger.logErrorCode(e.getMessage(), 186);
		}

		// Reached only when an exception escaped the branches above, each of which clears the flag
		// itself.
		requesting = false;

		return computeRetryDelay(now);
	}

	/**
	 * Example: with lastLoadTime plus refresh interval at 100000, now 60000 leaves 40000 and
	 * returns 20000; now 85000 leaves 15000, returned as is; now 100000 or later returns 15000.
	 * Halving only at 20000 or more makes polls close in on the due time.
	 */
	static long computeRetryDelay(long now)
	{
		try
		{
			long nextLoadTime = lastLoadTime + AdConfig.getRefreshInterval();

			if (now >= nextLoadTime)
			{
				return 15000L;
			}
			else
			{
				long nextInterval = nextLoadTime - now;

				if (nextInterval < 20000L)
				{
					return nextInterval;
				}
				else
				{
					return nextInterval / 2;
				}
			}
		}
		catch (Exception e)
		{
			return 10000L;
		}
	}

	private static long fetchAd(Context context, AdView adView, long now)
	{
		try
		{
			// 标记设置正在读取消息
			loading = true;

			loadStartTime = System.currentTimeMillis();

			try
			{
				// Runs on the caller's thread, so requestAd blocks until the request returns.
				AdLoadResult result = AdRequester.loadAd(context, adView.getAdW(), adView.getAdH());

				if (result != null)
				{
					if (result.isFailed())
					{
						// When data is present, handleAdLoaded below overwrites this with the
						// current time, so the 15000 ms push lasts only when no data came back.
						lastLoadTime = lastLoadTime + 15000L;

						if (result.getAdData() == null)
						{
							// 无法连接到服务器
							try
							{
								if (adView != null)
									adView.ConnectFaild();
							}
							catch (Exception e)
							{

							}
						}
						else
						{
							handleAdLoaded(context, result.getAdData(), adView);
						}
					}
					else
					{
						if (result.getAdData() != null)
						{
							handleAdLoaded(context, result.getAdData(), adView);
						}
					}
				}
				else
				{
					AdLogger.logInfo("get ad failed");
				}
			}
			catch (Exception e)
			{
				AdLogger.logErrorCode(e.getMessage(), 187);
			}
		}
		catch (Exception e)
		{
			AdLogger.logErrorCode(e.getMessage(), 188);
		}

		// 标记设置不在读取消息
		loading = false;

		return computeRetryDelay(now);
	}

	/**
	 * Stamps lastLoadTime, caches the ad, starts AdLoadTask on a new thread with its id and
	 * content, tells the listener, then displays it.
	 */
	private static void handleAdLoaded(Context context, AdItem adItem, AdView adView)
	{
		try
		{
			// 标记设置不在读取消息
			loading = false;

			lastLoadTime = System.currentTimeMillis();

			if (adItem != null)
			{

				cachedAd = adItem;

				int id = adItem.getAdId();

				String content = adItem.getContent();

				try
				{
					Thread load = new Thread(new AdLoadTask(context, id, content));
					load.start();
				}
				catch (Exception e)
				{
					AdLogger.logErrorCode(e.getMessage(), 180);
				}

				adView.OnAdLoad();

				// displayAd skips the ad when its id matches the one the view already shows.
				applyCachedAd(adView);

			}
			else
			{
				AdLogger.logWarning(" load ad faild");

			}
		}
		catch (Exception e)
		{
			AdLogger.logErrorCode(e.getMessage(), 181);
		}

	}

	private static void applyCachedAd(AdView adView)
	{
		try
		{
			if (adView == null)
			{
				return;
			}

			adView.displayAd(cachedAd);
		}
		catch (Exception e)
		{
			AdLogger.logErrorCode(e.getMessage(), 184);
		}
	}

	/**
	 * Stores settings in AdSettings and AdConfig; the load, retry and config requests read them
	 * from there.
	 */
	public static void init(String appId, String appSec, int refreshInterval, final boolean testMode)
	{
		// 设置测试模式
		AdSettings.setTestMode(testMode);
		AdConfig.setAppId(appId);
		AdConfig.setAppSec(appSec);

		AdConfig.setRefreshInterval(refreshInterval);

		AdLogger.logInfo("current sdk version is adkit android sdk 2.1.1");

		AdLogger.logInfo("App ID is set to " + appId);

		AdLogger.logInfo("App Sec is set");

		AdLogger.logInfo("Requesting fresh ads every " + refreshInterval + " seconds.");
	}

	public static void init(String appId, String appSec, int refreshInterval, final boolean testMode,
			final String appVersion)
	{
		// Version is stored before delegating, so the shorter init's logging and later requests
		// see it.
		AdConfig.setAppVersion(appVersion);

		AdLogger.logInfo("your app version is " + appVersion);

		init(appId, appSec, refreshInterval, testMode);
	}

	static boolean reportAdShown(Context context, int adId, String adContent)
	{
		try
		{
			return AdRequester.showAd(context, adId, adContent);
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Returns false only for a null context, no cached ad, or an exception escaping the outer
	 * block; failures caught inside a branch still return true.
	 */
	static boolean onAdClicked(Context context, Handler handler)
	{
		try
		{
			if (context == null)
			{
				AdLogger.logWarning("context is null,click cancel");

				return false;
			}

			if (cachedAd == null)
			{
				AdLogger.logWarning("ad is null,click cancel");

				return false;
			}

			// A local reference keeps one ad for the whole click even if a load replaces cachedAd
			// meanwhile.
			final AdItem ad = cachedAd;

			if (ad.openMode == OpenMode.OpenWithImage)
			{
				AdDisplayHelper helper = new AdDisplayHelper();

				helper.displayAd(context, ad, handler);
			}
			else if (ad.openMode == OpenMode.OpenWithBrower)
			{
				// The link opens on every click; the event is tracked only on the first, which the
				// clicked flag records.
				if (ad.clicked)
				{
					openUrl(context, ad.linkUrl);
				}
				else
				{
					openUrl(context, ad.linkUrl);

					trackAdEvent(context, ad.adId, ad.content, ad.openMode);

					ad.clicked = true;
				}

			}
			else if (ad.openMode == OpenMode.OpenWithPopupBox)
			{
				try
				{
					ProgressController controller = new ProgressController();

					controller.show(context, handler, "加载中", "取消加载");

					// Details are fetched on the first click or while no target exists; clicked is
					// set even when the fetch yields no target.
					if (!ad.clicked || ad.adTarget == null)
					{
						// 载入广告详细数据
						TargetHolder target = AdRequester.requestAdDetail(context, ad.adId, ad.content,
								ad.openMode, controller);

						ad.clicked = true;

						if (target != null && target.getTarget() != null)
						{
							ad.adTarget = target.getTarget();
						}

					}

					// The popup runs on handler's thread. With no target, or after the user
					// cancels, the link URL is opened instead when it is non-empty.
					if (ad.adTarget != null && !controller.isCancelled())
					{
						Bitmap bitmap = null;

						if (ad.adTarget.getImageUrl() != null)
						{
							bitmap = BitmapLoader.loadBitmap(context, ad.adTarget.getImageUrl(),
									controller);
						}

						AdPopupTask popupBoxTask = new AdPopupTask(context, ad, handler, bitmap, controller);

						try
						{
							handler.post(popupBoxTask);
						}
						catch (Exception e)
						{
							AdLogger.logErrorCode(e.getMessage(), 182);
						}
					}
					else if (ad.linkUrl != null && !ad.linkUrl.equals(""))
					{
						try
						{
							Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.linkUrl));

							myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							context.startActivity(myIntent);
						}
						catch (Exception e)
						{
							AdLogger.logError(e.getMessage());
						}
					}

					// Reached whenever the steps above do not throw, whichever branch ran.
					controller.onComplete();

				}
				catch (Exception e)
				{
					AdLogger.logErrorCode(e.getMessage(), 183);
				}
			}

		}
		catch (Exception e)
		{
			return false;
		}

		return true;
	}

	private static void openUrl(Context context, String url)
	{
		try
		{
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

			myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			context.startActivity(myIntent);
		}
		catch (Exception e)
		{
			AdLogger.logErrorCode(e.getMessage(), 185);
		}
	}

	/**
	 * Always returns false; the report itself runs on a new thread.
	 */
	static boolean trackAdEvent(Context context, int adId, String content, OpenMode openMode)
	{
		try
		{
			AdDetailTask task = new AdDetailTask(context, adId, content, openMode);

			Thread thread = new Thread(task);

			thread.start();
		}
		catch (Exception e)
		{

		}

		return false;
	}

	/**
	 * 向当前广告的目标分发指定的 Action
	 */
	static void dispatchAdAction(Context context, String adId, int eventType)
	{
		try
		{
			// Does nothing when there is no cached ad or it has no target.
			if (cachedAd != null)
			{
				if (cachedAd.adTarget != null)
				{
					cachedAd.adTarget.reportEvent(context, adId, eventType);
				}
			}
		}
		catch (Exception e)
		{
			AdLogger.logErrorCode(e.getMessage(), 189);
		}
	}

	/**
	 * The application context of the online services (update check, online config, NTP check);
	 * the banner API above stays static.
	 */
	private final Context context;

	public AdManager(Context context)
	{
		// Keeping the application context avoids holding an Activity through the worker threads.
		this.context = context.getApplicationContext();
	}

	/**
	 * Checks on a worker thread whether a newer version of the host app exists; callBack gets the
	 * answer on the main thread.
	 */
	public void asyncCheckAppUpdate(CheckAppUpdateCallBack callBack)
	{
		new Thread(new AppUpdateCheckTask(this, callBack)).start();
	}

	/**
	 * Gets the host app's value of key on a worker thread; callBack gets it (null when there is
	 * none) on the main thread.
	 */
	public void asyncGetOnlineConfig(String key, OnlineConfigCallBack callBack)
	{
		new Thread(new OnlineConfigFetchTask(this, key, callBack)).start();
	}

	/**
	 * Checks on a worker thread whether the network time has reached that date (month 1 to 12);
	 * listener gets the answer on the main thread.
	 */
	public void asyncCheckIsReachNtpTime(int year, int month, int day, NtpResultListener listener)
	{
		new Thread(new NtpTimeCheckTask(this, year, month, day, listener)).start();
	}

	/**
	 * Asks /update with the host's package and version. Null when the reply names no newer
	 * version (no url) or the request fails.
	 */
	AppUpdateInfo syncCheckAppUpdate()
	{
		try
		{
			// The base comes from the sdk.server system property; package name and version are
			// query-encoded.
			String url = System.getProperty("sdk.server") + "/update?pn="
					+ RequestBuilder.encodeQuery(context.getPackageName()) + "&ver="
					+ RequestBuilder.encodeQuery(AdConfig.getAppVersion());

			JSONObject json = new JSONObject(new JSONTokener(HttpHelper.fetchText(context, url)));

			String downloadUrl = JsonHelper.optString(json, "url");

			if (downloadUrl != null)
			{
				return new AppUpdateInfo(JsonHelper.getString(json, "version"), downloadUrl);
			}
		}
		catch (Exception e)
		{
			AdLogger.logError(e.getMessage());
		}

		return null;
	}

	/**
	 * Asks /config for the host app's value of key; the reply maps keys to values. defaultValue
	 * when the key is absent or the request fails.
	 */
	String syncGetOnlineConfig(String key, String defaultValue)
	{
		try
		{
			String url = System.getProperty("sdk.server") + "/config?aid="
					+ RequestBuilder.encodeQuery(AdConfig.getAppId()) + "&key=" + RequestBuilder.encodeQuery(key);

			JSONObject json = new JSONObject(new JSONTokener(HttpHelper.fetchText(context, url)));

			// A key missing from the reply gives null here, so the caller's default is returned.
			String value = JsonHelper.optString(json, key);

			if (value != null)
			{
				return value;
			}
		}
		catch (Exception e)
		{
			AdLogger.logError(e.getMessage());
		}

		return defaultValue;
	}

	/**
	 * Asks the SNTP server of sdk.ntp (host:port) for the time: true when it is at or past the
	 * start of that day in local time (month 1 to 12), false when no answer comes within 3 s.
	 */
	boolean syncCheckIsReachNtpTime(int year, int month, int day)
	{
		try
		{
			String server = System.getProperty("sdk.ntp");

			// A value of the form host:port is split at its last colon; a missing property or
			// colon throws and yields false.
			int colon = server.lastIndexOf(':');

			long now = SntpClient.requestTime(server.substring(0, colon),
					Integer.parseInt(server.substring(colon + 1)), 3000);

			Calendar date = Calendar.getInstance();

			// clear() drops the current time fields, so the date is local midnight; month 3
			// becomes Calendar index 2.
			date.clear();

			date.set(year, month - 1, day);

			return now >= date.getTimeInMillis();
		}
		catch (Exception e)
		{
			AdLogger.logError(e.getMessage());
		}

		return false;
	}
}
