/*
 * Routes calls from a web page's JavaScript to native actions and answers each one with a JSON
 * string. dispatch parses the request, requires its field "b" to equal the callback key, and then
 * switches on the function code in "a" to a private handler. Each handler reads its own request
 * fields, calls helper classes and returns JSON whose "c" holds a result code (0 success, 1 key
 * missing or mismatched, 2 bad parameters, 3 parse or internal failure, 4 unknown function), with
 * data in "d" or "e" where needed. Function 11 fills two static URL tables that mapPrimaryUrl and
 * mapSecondaryUrl read later, and functions 18 to 22 all work on one private property file named
 * by a single constant. Each handler catches any Throwable and answers code 3.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * java与javascript交互桥接类,此处产生的错误码只针对native桥接相关所返回的错误码
 */
class JsBridgeDispatcher {

	/**
	 * Origin fragment to primary URL, filled from field "b" by loadUrlMappings. Being static,
	 * entries outlive a single dispatch and are never removed here; a later mapping with the same
	 * origin overwrites the earlier one.
	 */
	private static Hashtable primaryUrlMap = new Hashtable(10);

	/**
	 * Origin fragment to secondary URL, filled from field "c" by loadUrlMappings under the same
	 * rules as the primary table.
	 */
	private static Hashtable secondaryUrlMap = new Hashtable(10);

	/**
	 * Returns the mapped URL for the first key that occurs anywhere inside url as a substring, so
	 * key "list" matches "page/list?p=2". Hashtable enumeration order is unspecified, so when two
	 * keys both occur in url, which one is returned is not fixed. Answers null for a null url, an
	 * empty table, no match or any exception.
	 */
	static String mapPrimaryUrl(String url) {
		try {
			if (url == null) {
				return null;
			} else {
				if (primaryUrlMap != null && primaryUrlMap.size() > 0) {
					for (Enumeration e = primaryUrlMap.keys(); e
							.hasMoreElements();) {
						String key = (String) e.nextElement();
						String mapUrl = (String) primaryUrlMap.get(key);
						// indexOf returning 0 or more means the key appears somewhere in url, not
						// that the two are equal.
						if (key != null && url.indexOf(key) > -1) {
							return mapUrl;
						}
					}
				}
			}
		} catch (Throwable e) {
		}
		return null;
	}

	/**
	 * Same substring lookup as mapPrimaryUrl, but over the secondary table.
	 */
	static String mapSecondaryUrl(String url) {
		try {
			if (url == null) {
				return null;
			} else {
				if (secondaryUrlMap != null && secondaryUrlMap.size() > 0) {
					for (Enumeration e = secondaryUrlMap.keys(); e
							.hasMoreElements();) {
						String key = (String) e.nextElement();
						String mapUrl = (String) secondaryUrlMap.get(key);
						if (key != null && url.indexOf(key) > -1) {
							return mapUrl;
						}
					}
				}
			}
		} catch (Throwable e) {
		}
		return null;
	}

	/**
	 * The key check runs before any function code is read, so a request without the right
	 * callbackKey in "b" gets code 1 and no action runs. A request whose parse yields null gets
	 * code 3.
	 */
	static String dispatch(final YoumiOffersActivity activity,
			final OffersView offersView, final WebView webView, final InitResult initResult, final String json,
			final String callbackKey) {
		try {

			JSONObject params = JsonUtils.parseJson(json);
			if (params != null) {
				String key = JsonUtils.getString(params, "b", null);
				if (key != null) {
					if (!key.equals(callbackKey)) {
						return buildResultCode(1);
					}
					// A missing function code defaults to -1, which falls to the default branch
					// and answers code 4.
					int functionId = JsonUtils.getInt(params, "a", -1);
					switch (functionId) {
					case 0:// close当前activity
					{
						// The hosting activity is closed, but the success code is still returned
						// to the page.
						activity.finish();
						return buildResultCode(0);
					}
					case 1:// getPackageInfo // check Installed App Version
					{
						return getPackageVersion(activity, params);
					}
					case 2:// scheduleNotifications
					{
						return scheduleNotifications(activity, webView, params);
					}
					case 3:// startApkInstall （开始安装apk）
					{
						return startOfferTask(activity, initResult, params);
					}
					case 4:// openApkOrAppDownload
					{
						return startPackageAction( activity , initResult , params );
					}
					case 5:// getOfferList
					{
						return fetchOffers(activity, initResult, params);
					}
					case 6:// 按指定方式打开
					{
						return openIntent(activity, params);
					}
					case 7:// getNetworkStatus
					{
						return getNetworkStatus(activity);
					}
					case 8:// getDeviceId
					{
						return getDeviceId(activity);
					}
					case 9:// obtain OfferItem Detail Info
					{
						return fetchOfferDetail(activity, initResult, params);
					}
					case 10:// 让页面在线程中输出内容
					{
						return postToView(activity, webView, params);
					}
					case 11:// 一级地址与二级地址映射表
					{
						return loadUrlMappings(activity, params);
					}
					case 12:// 检查包名对应的apk是否已经安装
					{
						return checkPackageExists(activity, params);
					}
					case 13:// 获取有米sdk的版本信息
					{
						return getSdkVersionInfo(activity);
					}
					case 14:// 通过包名与版本号检查当前应用是否已安装
					{
						return checkAppWithVersion(activity, params);
					}
					case 15:// 通过包名检查当前应用是否已安装
					{
						return checkAppExists(activity, params);
					}
					case 16:// 后台开启应用（打开后，回到之前界面）
					{
						return startBackgroundTask(activity, webView, params);
					}
					case 17:// 创建启动器快捷方式
					{
						return createShortcut(activity, params);
					}
					case 18:// 保存内部储存空间用户属性数据
					{
						return saveProperty(activity, params);
					}
					case 19:// 读取内部储存空间用户属性数据
					{
						return readProperty(activity, params);
					}
					case 20:// 删除内部储存空间用户属性数据
					{
						return removeProperty(activity, params);
					}
					case 21:// 清除内部储存空间用户属性数据文件
					{
						return clearPropertyFile(activity);
					}
					case 22:// 获取属性文件信息
					{
						return getPropertyFileInfo(activity);
					}
					// Codes 100 to 102 use offersView; if that is null, the handler's own catch
					// turns the failure into code 3.
					case 100:// 回调宿主
					{
						return invokeHostAction(offersView);
					}
					case 101:// 打开无线网络设置
					{
						return openWirelessSettings(activity, offersView);
					}
					case 102:// 刷新offers
					{
						return invokeHostRefresh(offersView);
					}
					default: {
						// 返回未知功能码错误
						return buildResultCode(4);
					}
					}
				} else {
					// 功能调用必须还有KEY
					return buildResultCode(1);
				}
			} else {
				// 返回json解析错误
				return buildResultCode(3);
			}
		} catch (Throwable e) {
		}

		// Reached when parsing or reading the key or function code throws outside a handler.
		return buildResultCode(3);
	}

	/**
	 * 生成只含结果码的json字符串
	 */
	static String buildResultCode(int callbackResultCode) {
		try {
			JSONObject json = new JSONObject();
			json.put("c", callbackResultCode);
			return json.toString();
		} catch (Throwable e) {
		}
		return "";
	}

	// Begin Offer相关
	/**
	 * 开始offer任务
	 * 
	 * @param context
	 * @param initResult
	 * @param params
	 * @return
	 */
	private static String startOfferTask(Context context, InitResult initResult,
			JSONObject params) {

		// Needs an initResult with both slot id and version, or answers 3. Request "c" is an
		// optional callback name and "d" an object: a id (must be above 0), b icon, c title, d
		// notify id, e auto-hide flag, f package, g download URL, h auto-install, i extra
		// parameters. The fields are packed into an OfferItem for OfferInstaller.startInstall, and
		// a false result from that call becomes code 3.
		try {
			if (initResult == null) {
				return buildResultCode( 3 );
			}

			if (initResult.getSlotId() == null) {
				return buildResultCode( 3 );
			}

			if (initResult.getVersion() == null) {
				return buildResultCode( 3 );
			}


			// A callback that is blank after trimming becomes null, so "   " is treated like an
			// absent callback.
			String jsCallback = JsonUtils.getString(params, "c", null);
			try {
				if (jsCallback != null) {
					jsCallback = jsCallback.trim();
					if (jsCallback.length() == 0) {
						jsCallback = null;
					}
				}
			} catch (Throwable e) {
			}

			JSONObject data = JsonUtils.getJsonObject(params, "d", null);//获取回调数据本身
			if (data == null) {
				return buildResultCode( 2 );
			}

			//获取有米id，这个字段必须存在
			int youmiId = JsonUtils.getInt(data, "a", -1);
			// Rejects both a missing id (default -1) and an explicit 0 or negative id.
			if (youmiId <= 0) {
				return buildResultCode( 2 );
			}

			//获取展示的图标地址
			String icon = JsonUtils.getString(data, "b", null);
			
			//获取标题，这个字段必须存在
			String title = JsonUtils.getString(data, "c", null);
			if (title == null) {
				return buildResultCode( 2 );
			}
			// Title, package and URL are trimmed before their emptiness checks, so whitespace-only
			// values count as missing.
			title = title.trim();
			if (title.length() == 0) {
				return buildResultCode( 2 );
			}
			
			int notifyId = JsonUtils.getInt( data , "d" , 0 );

			// Any nonzero value turns auto-hide on.
			boolean isAutoHide = JsonUtils.getInt( data , "e" , 0 ) != 0 ;
			
			//获取包名，这个字段必须存在
			String packageName = JsonUtils.getString(data, "f", null);
			if (packageName == null) {
				return buildResultCode( 2 );
			}
			packageName = packageName.trim();
			if (packageName.length() == 0) {
				return buildResultCode( 2 );
			}
			

			// 获取下载地址
			String downloadUrl = JsonUtils.getString(data, "g", null);
			if (downloadUrl == null) {
				return buildResultCode( 2 );
			}
			downloadUrl = downloadUrl.trim();
			if (downloadUrl.length() == 0) {
				return buildResultCode( 2 );
			}

			// 获取isAutoInstall
			int isAutoInstall = JsonUtils.getInt(data, "h", 0);

			//	获取更多参数
			String moreParams = JsonUtils.getString(data , "i" , null);
			
			// Page fields are combined with the slot id, version and user id taken from
			// initResult.
			OfferItem offerItem = new OfferItem();

			offerItem.setAutoHide(isAutoHide);
			offerItem.setTitle(title);
			offerItem.setNotifyId(notifyId);
			offerItem.setId(youmiId);
			offerItem.setSlotId(initResult.getSlotId());
			offerItem.setVersion(initResult.getVersion());
			offerItem.setPackageName(packageName);
			offerItem.setDownloadUrl(downloadUrl);
			offerItem.setIcon(icon);
			offerItem.setAutoInstall(isAutoInstall);
			offerItem.setMoreParams(moreParams);
			offerItem.setUserId(initResult.getUserId());

			if (OfferInstaller.startInstall(context, offerItem, jsCallback)) {
				return buildResultCode( 0 );
			}

		} catch (Throwable e) {
		}

		return buildResultCode( 3 );
	}

	private static String startPackageAction(Context context, InitResult initResult,
			JSONObject params) {

		// Same preconditions as startOfferTask, but "d" has a different layout: a id, b read and
		// ignored, c download URL, d md5, e sound flag. Valid values go to
		// OfferManager.startOfferTask, and a false result from that call becomes code 3.
		try {
			if (initResult == null) {
				return buildResultCode( 3 );
			}

			String slotId = initResult.getSlotId();
			if (slotId == null) {
				return buildResultCode( 3 );
			}

			String version = initResult.getVersion();
			if (version == null) {
				return buildResultCode( 3 );
			}

			String jsCallback = JsonUtils.getString(params, "c", null);

			try {
				if (jsCallback != null) {
					jsCallback = jsCallback.trim();
					if (jsCallback.length() == 0) {
						jsCallback = null;
					}
				}
			} catch (Throwable e) {
			}

			JSONObject data = JsonUtils.getJsonObject(params, "d", null);
			if (data == null) {
				return buildResultCode( 2 );
			}

			int youmiId = JsonUtils.getInt(data, "a", -1);
			if (youmiId <= 0) {
				return buildResultCode( 2 );
			}

			// 图标字段读取后不使用
			JsonUtils.getString(data, "b", null);

			String downloadUrl = JsonUtils.getString(data, "c", null);
			if (downloadUrl == null) {
				return buildResultCode( 2 );
			}
			downloadUrl = downloadUrl.trim();
			if (downloadUrl.length() == 0) {
				return buildResultCode( 2 );
			}

			String md5 = JsonUtils.getString(data, "d", null);
			if (md5 == null) {
				return buildResultCode( 2 );
			}
			md5 = md5.trim();
			if (md5.length() == 0) {
				return buildResultCode( 2 );
			}

			// Any nonzero "e" enables sound.
			int withSound = JsonUtils.getInt(data, "e", 0);

			if (OfferManager.startOfferTask(
					context, youmiId, downloadUrl, md5, withSound != 0, slotId,
					version, jsCallback)) {
				return buildResultCode( 0 );
			}

		} catch (Throwable e) {
		}

		return buildResultCode( 3 );
	}

	/**
	 * 拉取积分墙offer数据
	 * 
	 * @param context
	 * @param initResult
	 * @param params
	 * @return
	 */
	private static String fetchOffers(Context context, InitResult initResult,
			JSONObject params) {
		// Page "c" is required. The sentinel -999999 marks it missing, so a page that sends
		// exactly -999999 is also rejected with 2.
		try {
			if (initResult == null) {
				return buildResultCode( 3 );
			}
			if (initResult.getSlotId() == null) {
				return buildResultCode( 3 );
			}
			if (initResult.getVersion() == null) {
				return buildResultCode( 3 );
			}

			// 获取offer页数
			int page = JsonUtils.getInt(params, "c", -999999);
			// 如果读取页数为默认值，则表示该参数不合法
			if (page == -999999) {
				return buildResultCode( 2 );
			}

			// Status defaults to 0 and, like the page, is passed to OfferApi as a decimal string.
			int status = JsonUtils.getInt(params, "e", 0);

			JSONArray openPackagesJsonArray = JsonUtils.getJsonArray(params, "d",
					null);

			// Stays null when "d" is absent or yields no string entries, so OfferApi receives null
			// rather than an empty list. An entry that fails to read is skipped on its own without
			// failing the request.
			List<String> openPackages = null;
			if (openPackagesJsonArray != null) {
				for (int i = 0; i < openPackagesJsonArray.length(); ++i) {
					try {
						String packageName = JsonUtils.getArrayString(openPackagesJsonArray, i, null);
						if (packageName != null) {
							if (openPackages == null) {
								openPackages = new ArrayList();
							}
							openPackages.add(packageName);
						}
					} catch (Throwable e) {
					}
				}
			}

			// A null result from OfferApi answers 3. Otherwise the offers text is placed in "d" as
			// a string value, not as a nested object.
			String offers = OfferApi.fetchOffers(context, initResult.getSlotId(),
					initResult.getVersion(), Integer.toString(status), Integer.toString(page),
					openPackages);

			if (offers != null) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("c", 0);
				jsonObject.put("d", offers);
				return jsonObject.toString();
			} else {
				return buildResultCode( 3 );
			}

		} catch (Throwable e) {
		}

		return buildResultCode( 3 );
	}

	/**
	 * 拉取offer详情
	 * 
	 * @param context
	 * @param initResult
	 * @param params
	 * @return
	 */
	private static String fetchOfferDetail(Context context, InitResult initResult,
			JSONObject params) {
		// Needs the same initResult fields as fetchOffers. Page id "c" and offer id "d" are both
		// required and use the -999999 sentinel; status "e" defaults to 0 and device id "f"
		// defaults to an empty string. A null detail from OfferApi answers 3.
		try {
			if (initResult == null) {
				return buildResultCode( 3 );
			}

			if (initResult.getSlotId() == null) {
				return buildResultCode( 3 );
			}

			if (initResult.getVersion() == null) {
				return buildResultCode( 3 );
			}

			// 获取页ID
			int pageId = JsonUtils.getInt(params, "c", -999999);
			if (pageId == -999999) {
				return buildResultCode( 2 );
			}

			// 获取OfferID
			int offerId = JsonUtils.getInt(params, "d", -999999);
			if (offerId == -999999) {
				return buildResultCode( 2 );
			}

			// 获取状态位
			int status = JsonUtils.getInt(params, "e", 0);
			String deviceId = JsonUtils.getString(params, "f", "");

			String detail = OfferApi.fetchOfferDetail(context, offerId,
					initResult.getSlotId(), initResult.getVersion(), pageId, deviceId, status);

			if (detail != null) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("c", 0);
				jsonObject.put("d", detail);
				return jsonObject.toString();
			} else {
				return buildResultCode( 3 );
			}

		} catch (Throwable e) {
		}

		return buildResultCode( 3 );
	}

	// End Offer相关

	// Begin Dialog相关
	private static String postToView(final Context context,
			final View view, final JSONObject params) {

		// Message "d" is required and show type "c" defaults to 1. view.post queues the
		// ToastRunnable for the view's thread, so code 0 means the message was queued, not that it
		// has been shown.
		try {
			final String message = JsonUtils.getString(params, "d", null);
			if (message == null) {
				return buildResultCode( 2 );
			}

			int showType = JsonUtils.getInt(params, "c", 1);

			view.post(new ToastRunnable(context, message, showType));

			return buildResultCode( 0 );
		} catch (Throwable e) {

		}
		return buildResultCode( 3 );
	}

	// End Dialog相关

	// Begin host action
	private static String invokeHostAction(final OffersView offersView) {
		// Code 0 is returned once the reload is queued and does not reflect whether reloadOffer
		// later succeeds.
		try {
			// the page calls on the bridge thread: the web view is loaded on the UI thread
			offersView.activity.runOnUiThread(new Runnable() {
				public void run() {
					offersView.reloadOffer();
				}
			});
			return buildResultCode( 0 );
		} catch (Throwable e) {
		}
		return buildResultCode( 3 );
	}

	private static String invokeHostRefresh(final OffersView offersView) {
		// Like invokeHostAction, but it queues loadOffer instead of reloadOffer.
		try {
			offersView.activity.runOnUiThread(new Runnable() {
				public void run() {
					offersView.loadOffer();
				}
			});
			return buildResultCode( 0 );
		} catch (Throwable e) {
		}
		return buildResultCode( 3 );
	}

	// end host action
	// begin init(about network)
	private static String openWirelessSettings(Context context,
			OffersView offersView) {
		// Answers 0 when ShortcutHelper.openWirelessSettings returns without throwing.
		try {
			ShortcutHelper.openWirelessSettings(context);
			return buildResultCode( 0 );
		} catch (Throwable e) {
		}
		return buildResultCode( 3 );
	}

	// end init(about network)

	// begin 按指定方式打开
	// 方式: 0 直接打开(可带flags), 1 以flags启动, 2 弹出选择打开方式
	private static String openIntent(Context context, JSONObject params) {
		// Needs URI "c". Mode "d" defaults to 1, and any value outside 0 to 2 answers 2; flags "f"
		// default to 0. Each mode answers "d" as 1 or 0 from the AppLauncher call it makes.
		try {
			String uri = JsonUtils.getString( params , "c" , null );
			if( uri == null ) {
				return buildResultCode( 2 );
			}

			int mode = JsonUtils.getInt( params , "d" , 1 );
			if( mode != 0 && mode != 1 && mode != 2 ) {
				return buildResultCode( 2 );
			}

			int flags = JsonUtils.getInt( params , "f" , 0 );

			// With "f" absent or JSON null, the URI is viewed without flags. Otherwise, or if the
			// isNull check throws, viewUriWithFlags is used with the flags read above.
			if( mode == 0 ) {
				try {
					if( params.isNull( "f" ) ) {
						JSONObject json = new JSONObject();
						json.put( "c" , 0 );
						json.put( "d" , AppLauncher.viewUri( context , uri ) ? 1 : 0 );
						return json.toString();
					}
				} catch (Throwable e) {
				}

				JSONObject json = new JSONObject();
				json.put( "c" , 0 );
				json.put( "d" , AppLauncher.viewUriWithFlags( context , uri , flags ) ? 1 : 0 );
				return json.toString();
			}

			if( mode == 1 ) {
				JSONObject json = new JSONObject();
				json.put( "c" , 0 );
				json.put( "d" , AppLauncher.launchUri( context , uri , flags ) ? 1 : 0 );
				return json.toString();
			}

			// The chooser title comes from "e", with a fixed default label.
			if( mode == 2 ) {
				JSONObject json = new JSONObject();
				json.put( "c" , 0 );
				json.put( "d" , AppLauncher.openWithChooser( context , uri , flags ,
						JsonUtils.getString( params , "e" , "选择打开方式" ) ) ? 1 : 0 );
				return json.toString();
			}

		} catch (Throwable e) {
		}

		// After the mode check this is reached only when a call throws.
		return buildResultCode( 3 );
	}

	// end 按指定方式打开

	// begin check installed app version
	private static String getPackageVersion(Context context,
			JSONObject params) {

		// For an installed package, "d" holds a (package name), b (versionCode) and c
		// (versionName). A package that is not found answers a bare {"c":0}, so the page tells
		// absence by the missing "d".
		try {
			String packageName = JsonUtils.getString( params , "c" , null );
			if( packageName == null ) {
				// 包名必须存在 ， 返回参数错误码
				return buildResultCode( 2 );
			}
			
			PackageInfo info = PackageUtils.getPackageInfo2( context, packageName );
			if (info != null) {
				JSONObject json = new JSONObject();
				json.put("c", 0);
				
				JSONObject data = new JSONObject();
				data.put( "a" , packageName );
				data.put("b", info.versionCode);
				data.put("c", info.versionName);
				json.put("d", data);
				return json.toString();
			} else {
				//应用不存在，返回空
				return buildResultCode( 0 );
			}

		} catch (Throwable e) {
		}

		return buildResultCode( 3 );
	}

	// end check installed app version

	// begin get device id

	/**
	 * 获取设备id
	 * @param context
	 * @return
	 */
	private static String getDeviceId(Context context) {

		// Answers the token from DeviceIdentity in "d" with code 0.
		try {
			String deviceId = DeviceIdentity.getInstance(context).getDeviceToken();

			JSONObject json = new JSONObject();
			json.put("c", 0);
			json.put("d", deviceId);
			return json.toString();

		} catch (Throwable e) {
		}

		return buildResultCode( 3 );
	}

	// end get device id
	// begin getNetworkStatus

	/**
	 * 获取网络状态
	 * @param context
	 * @return
	 */
	private static String getNetworkStatus(Context context) {

		// "d" holds a (network available), b (3G flag) and c (download speed) as NetworkStatus
		// reports them.
		try {
			boolean isAvailable = NetworkStatus.isAvailable();

			boolean is3G = NetworkStatus.is3G( context );

			long downSpeed = NetworkStatus.getDownloadSpeed( context );

			JSONObject json = new JSONObject();
			json.put("c", 0);

			JSONObject network = new JSONObject();
			network.put("a", isAvailable);
			network.put("b", is3G);
			network.put("c", downSpeed);

			json.put("d", network);

			return json.toString();
		} catch (Throwable e) {
		}
		return buildResultCode( 3 );
	}

	// end getNetworkStatus

	// begin scheduleNotifications

	private static String scheduleNotifications(Context context, WebView webView, JSONObject params) {

		// Slot id "c" is optional and may be null. Array "d" must be present and non-empty. Each
		// entry needs a delay "d" (sentinel -999) and a non-blank title "a"; "b" is the notify id
		// and "c" the auto-hide flag. Invalid entries are skipped silently, and if none remain the
		// answer is 2. Example: [{"a":"Hi","d":5},{"a":" ","d":3}] schedules one item.
		try {

			String slotId = JsonUtils.getString(params, "c", null);

			JSONArray notifications = JsonUtils.getJsonArray(params, "d", null);
			if (notifications == null) {
				// 返回参数失败
				return buildResultCode( 2 );
			}

			int size = notifications.length();
			if (size <= 0) {
				// 返回参数失败
				return buildResultCode( 2 );
			}

			ArrayList<OfferItem> items = new ArrayList<OfferItem>();

			for (int i = 0; i < size; ++i) {

				JSONObject itemJson = JsonUtils.getArrayJsonObject(notifications, i,
						null);
				if( itemJson == null ) {
					continue;
				}
				
				int delay = JsonUtils.getInt(itemJson, "d", -999);
				if (delay == -999) {
					continue;
				}

				String title = JsonUtils.getString(itemJson, "a",
						null);
				if (title == null) {
					continue;
				}

				title = title.trim();
				if (title.length() == 0) {
					continue;
				}

				int notifyId = JsonUtils.getInt(itemJson, "b", 0);
				boolean isAutoHide = JsonUtils.getInt( itemJson , "c" , 0 ) != 0;

				OfferItem item = new OfferItem();
				item.setAutoHide( isAutoHide );
				item.setTitle(title);
				// The delay travels to NotificationScheduler in the item's id field.
				item.setId(delay);
				item.setNotifyId(notifyId);

				items.add(item);
			}

			if (items.size() > 0) {
				NotificationScheduler.schedule(context, webView, slotId, items);
				return buildResultCode( 0 );
			} else {
				// 返回参数失败
				return buildResultCode( 2 );
			}

		} catch (Throwable e) {
		}

		// 内部错误
		return buildResultCode( 3 );

	}

	// end scheduleNotifications

	// begin url mapping

	private static String loadUrlMappings(Context context, JSONObject params) {

		// Array "c" holds objects {a origin, b primary, c secondary}. Entries without "a" are
		// skipped, and "b" and "c" are stored independently, so {"a":"list","b":"p1"} updates only
		// the primary table. The answer is 0 for any non-empty array, even when no entry was
		// usable.
		try {
			JSONArray data = JsonUtils.getJsonArray( params , "c" , null );
			if( data == null ) {
				return buildResultCode( 2 );
			}
			
			int len = data.length();
			if( len <= 0 ) {
				return buildResultCode( 2 );
			}
			
			for( int i = 0 ; i < len ; ++i ) {
				try {
					JSONObject mapping = JsonUtils.getArrayJsonObject( data , i , null );
					if( mapping == null ) {
						continue;
					}
					
					String originUrl = JsonUtils.getString( mapping , "a" , null );
					if( originUrl == null ) {
						continue;
					}
					
					
					String primaryUrl = JsonUtils.getString( mapping , "b" , null );
					try {
						if( primaryUrl != null ) {
							// Re-creates the table only if it is null. Both fields start non-null.
							if( primaryUrlMap == null ) {
								primaryUrlMap = new Hashtable(10);
							}
							primaryUrlMap.put( originUrl , primaryUrl );
						}
					} catch (Throwable e) {
					}
					
					String secondaryUrl = JsonUtils.getString( mapping , "c" , null );
					try {
						if( secondaryUrl != null ) {
							if( secondaryUrlMap == null ) {
								secondaryUrlMap = new Hashtable(10);
							}
							secondaryUrlMap.put( originUrl , secondaryUrl );
						}
					} catch (Throwable e) {
					}
					
					
					
				} catch (Throwable e) {
				}
			}
			
			return buildResultCode( 0 );
		} catch (Throwable e) {
		}

		// 内部错误
		return buildResultCode(3);

	}

	// end url mapping
	
	
	private static String checkPackageExists( Context context , JSONObject params ) {
		// Answers "d" as 1 or 0 from PackageUtils.isPackageInstalled, in the same shape as
		// checkAppExists.
		try {
			String packageName =  JsonUtils.getString( params , "c" , null );
			if( packageName == null ) {
				return buildResultCode( 2 );
			}
			
			boolean hasPackage = PackageUtils.isPackageInstalled( context, packageName );
			
			JSONObject json = new JSONObject();
			json.put( "c" , 0 );
			json.put( "d" , hasPackage ? 1 : 0 );

			return json.toString();
		} catch (Throwable e) {
		}
		return buildResultCode( 3 );
	}
	
	// begin 获取sdk版本信息
	
	private static String getSdkVersionInfo( Context context ) {
		// Answers constant values in "d" and "e" and does not use the context.
		try {
			JSONObject json = new JSONObject();
			json.put( "c" , 0 );
			json.put( "d" , 211 );
			json.put( "e" , 1 );
			
			return json.toString();
		} catch (Throwable e) {
		}
		return buildResultCode( 3 );
	}
	
	// end 获取sdk版本信息
	
	// begin 通过包名与版本号检查当前应用是否已安装
	
	private static String checkAppWithVersion(Context context,
			JSONObject params) {
		// Name "d" may be null and version "e" defaults to 0. How they are compared with the
		// installed app is decided inside AppLauncher.isInstalledWithVersion.
		try {
			String packageName =  JsonUtils.getString( params , "c" , null );
			if( packageName == null ) {
				return buildResultCode( 2 );
			}
			
			String name = JsonUtils.getString( params , "d" , null );
			int version = JsonUtils.getInt( params , "e" , 0 );
			boolean exists = AppLauncher.isInstalledWithVersion(
				context, packageName, version, name);

			JSONObject json = new JSONObject();
			json.put("c", 0);
			json.put("d", exists ? 1 : 0);

			return json.toString();

		} catch (Throwable e) {
		}
		return buildResultCode( 3 );
	}
	
	// end 通过包名与版本号检查当前应用是否已安装
	
	// begin 通过包名检查当前应用是否已安装

	private static String checkAppExists(Context context, JSONObject params) {
		try {
			String packageName = JsonUtils.getString( params , "c" , null );
			if( packageName == null ) {
				return buildResultCode( 2 );
			}
			
			boolean exists = PackageUtils.isPackageInstalled(context, packageName );

			JSONObject json = new JSONObject();
			json.put("c", 0);
			json.put("d", exists ? 1 : 0);

			return json.toString();

		} catch (Throwable e) {
		}

		return buildResultCode(3);
	}

	// end 通过包名检查当前应用是否已安装
	
	// 后台开启应用（打开后，回到之前界面）
	private static String startBackgroundTask(Context context,
			WebView webView, JSONObject params) {
		// Package "c" is required. Class "d" is optional, source label "e" has a fixed default,
		// and "g" is a callback name. A missing launcher-shortcut permission answers 3, not 2.
		// BackgroundTask runs on a new thread, so code 0 only means that thread was started.
		try {

			String packageName = JsonUtils.getString( params , "c" , null );
			if( packageName == null ) {
				return buildResultCode( 2 );
			}
			
			String className = JsonUtils.getString( params , "d" , null );
			
			String fromWhere = JsonUtils.getString( params , "e" , "网页快捷方式" );
			
			String newAppName = null;
			String newAppUrl = null;
			// "b" is read only when "a" is present. A malformed "f" leaves both values null
			// instead of failing the request.
			try {
				JSONObject json = JsonUtils.getJsonObject( params , "f" , null );
				if( json != null ) {
					newAppName = JsonUtils.getString( json , "a" , null );
					if( newAppName != null ) {
						newAppUrl = JsonUtils.getString( json , "b" , null );
					}
				}
			} catch (Throwable e) {
			}
			
			String jsCallback = JsonUtils.getString( params , "g" , null );

			if( !PermissionChecker.hasLauncherShortcutPermission( context ) ) {
				return buildResultCode( 3 );
			}
			
			new Thread( 
				new BackgroundTask(context,
							webView, packageName, fromWhere, className, 
							jsCallback, newAppName, newAppUrl) 
			).start();
			
			return buildResultCode( 0 );

		} catch (Throwable e) {
		}

		return buildResultCode(3);
	}
	
	
	// begin 创建启动器快捷方式
	private static String createShortcut( Context context , JSONObject params ) {
		// Needs URL "c" and name "d". Without the browser bookmark permission it answers 3;
		// otherwise "d" is 1 or 0 from BookmarkHelper.addBookmark.
		try {
			String url =  JsonUtils.getString( params , "c" , null );
			if( url == null ) {
				return buildResultCode( 2 );
			}
			
			String name =  JsonUtils.getString( params , "d" , null );
			if( name == null ) {
				return buildResultCode( 2 );
			}
			
			if( !PermissionChecker.hasBrowserBookmarkPermission( context ) ) {
				return buildResultCode( 3 );
			}
			
			JSONObject json = new JSONObject();
			json.put( "c" , 0 );
			if( BookmarkHelper.addBookmark( context , url , name ) ) {
				json.put( "d" , 1 );
			} else {
				json.put( "d" , 0 );
			}
			return json.toString();
			
		} catch (Throwable e) {
		}
		
		return buildResultCode(3);
	}

	// end 创建启动器快捷方式

	// begin 内部储存空间用户属性数据
	private static String saveProperty( Context context , JSONObject params ) {
		// Key "c" is required, and an absent value "d" stores an empty string. The whole property
		// set is loaded, changed and written back, and "d" reports whether saveProperties
		// succeeded.
		try {
			
			String key = JsonUtils.getString( params , "c" , null );
			if( key == null ) {
				return buildResultCode( 2 );
			}
			
			String value = JsonUtils.getString( params , "d" , "");
			
			Properties properties = PropertiesStore.loadProperties( context , "d1bff81ef98b9d77b0b2040b6f427492" );
			properties.setProperty( key, value );
			
			JSONObject json = new JSONObject();
			json.put( "c" , 0 );
			
			if( PropertiesStore.saveProperties( context , properties , "d1bff81ef98b9d77b0b2040b6f427492" ) ) {
				json.put( "d" , 1 );
			} else {
				json.put( "d" , 0 );
			}
			return json.toString();
			
		} catch (Throwable e) {
		}

		return buildResultCode( 3 );
	}
	
	
	/**
	 * When the file does not exist, the default from "d" (empty if absent) is answered without
	 * loading. Otherwise PropertiesStore.getProperty resolves a missing key to that default.
	 */
	private static String readProperty( Context context , JSONObject params ) {
		try {
			
			String key = JsonUtils.getString( params , "c" , null );
			if( key == null ) {
				return buildResultCode( 2 );
			}
			
			String defaultValue = JsonUtils.getString( params , "d" , "");
			
			JSONObject json = new JSONObject();
			json.put( "c" , 0 );
			
			if( context.getFileStreamPath( "d1bff81ef98b9d77b0b2040b6f427492" ).exists() ) {
				Properties properties = PropertiesStore.loadProperties( context , "d1bff81ef98b9d77b0b2040b6f427492" );
				String result =  PropertiesStore.getProperty( properties, key, defaultValue);
				json.put( "d" , result );
			} else {
				json.put( "d" , defaultValue );
			}
			return json.toString();
			
		} catch (Throwable e) {
		}

		return buildResultCode( 3 );
	}
	
	/**
	 * "d" is 1 whenever the key is gone afterwards: no file, key absent, or removal saved. It is 0
	 * only when saving after a removal fails.
	 */
	private static String removeProperty( Context context , JSONObject params ) {
		try {
			
			String key = JsonUtils.getString( params , "c" , null );
			if( key == null ) {
				return buildResultCode( 2 );
			}
			
			File propFile = context.getFileStreamPath( "d1bff81ef98b9d77b0b2040b6f427492" );
			
			JSONObject json = new JSONObject();
			json.put( "c" , 0 );
			
			if( propFile.exists() ) {
				Properties properties = PropertiesStore.loadProperties( context , "d1bff81ef98b9d77b0b2040b6f427492" );
				if( properties.containsKey( key ) ) {
					properties.remove( key );
				    if( PropertiesStore.saveProperties( context , properties , "d1bff81ef98b9d77b0b2040b6f427492" ) ) {
				    	json.put( "d" , 1 );
					} else {
						json.put( "d" , 0 );
					}
				} else {
					json.put( "d" , 1 );
				}
			} else {
				json.put( "d" , 1 );
			}
			
			return json.toString();
			
		} catch (Throwable e) {
		}

		return buildResultCode( 3 );
	}
	
	
	/**
	 * Context.deleteFile also returns false when the file did not exist, so "d" is 0 for an
	 * already-absent file as well as for a failed delete.
	 */
	private static String clearPropertyFile( Context context ) {
		try {
			JSONObject json = new JSONObject();
			json.put( "c" , 0 );
			
			if( context.deleteFile( "d1bff81ef98b9d77b0b2040b6f427492" ) ) {
				json.put( "d" , 1 );
			} else {
				json.put( "d" , 0 );
			}
			return json.toString();
		} catch (Throwable e) {
		}

		return buildResultCode( 3 );
	}
	
	/**
	 * "d" is the number of stored keys and "e" the file length in bytes; both are 0 when the file
	 * does not exist.
	 */
	private static String getPropertyFileInfo( Context context ) {
		try {
			
			File propFile = context.getFileStreamPath( "d1bff81ef98b9d77b0b2040b6f427492" );
			
			JSONObject json = new JSONObject();
			json.put( "c" , 0 );
			
			if( !propFile.exists() ) {
				json.put( "d" , 0 );
				json.put( "e" , 0 );
			} else {
				Properties properties = PropertiesStore.loadProperties( context , "d1bff81ef98b9d77b0b2040b6f427492" );
				json.put( "d" , properties.size() );
				json.put( "e" , propFile.length() );
			}
			return json.toString();
			
		} catch (Throwable e) {
		}

		return buildResultCode( 3 );
	}


	// end 内部储存空间用户属性数据
}
