/*
 * Web pages call a(catalog, actionId, json) through the JavaScript bridge. It chooses a handler by
 * catalog, either through one of five abstract lookups that subclasses implement or, for other
 * catalogs, through an optional factory. It then pushes the browser and extend object into the
 * handler when they are set and returns the handler's string. If no handler is found, the result
 * is the Err_Undefine code JSON; a thrown exception or a null result gives Err_Exception. d, i, e
 * and w forward page logs to Debug_AdLog, while dd, di, de and dw accept a message and discard it.
 */
package net.youmi.android.libs.webjs.js.base;

import android.webkit.JavascriptInterface;

import net.youmi.android.libs.platform.debug.Debug_AdLog;
import net.youmi.android.libs.webjs.js.base.extendjs.Interface_ExtendJsObject;
import net.youmi.android.libs.webjs.js.base.extendjs.JsModel_Browser_Target_Basic_Extend_Js_Interface_Factory;
import net.youmi.android.libs.webjs.js.base.handler.Interface_Browser_Handler;
import net.youmi.android.libs.webjs.js.base.handler.Interface_SDK_Handler;
import net.youmi.android.libs.webjs.js.base.handler.Interface_YmWebBrowser;
import net.youmi.android.libs.webjs.js.base.handler.JsHandler;
import net.youmi.android.libs.webjs.js.interfaces.Interface_Js_Handler;

/**
 * WebSdk的Web接口类，JavascriptInterface注解的方法都在这个类里，
 * 方法名由页面里的JS直接调用。
 */
public abstract class JsInterface {

	/**
	 * Passed unchanged into every handler's handle call.
	 */
	private Interface_SDK_Handler mSdkHandler;
	private Interface_Browser_Handler mBrowserHandler;
	/**
	 * Null when the two-argument constructor is used; then any catalog outside the switch yields
	 * Err_Undefine.
	 */
	private JsModel_Browser_Target_Basic_Extend_Js_Interface_Factory mFactory;

	/**
	 * Both are optional and set after construction. They are pushed into each JsHandler just
	 * before it runs, so a later set takes effect on the next call.
	 */
	private Interface_YmWebBrowser mYmWebBrowser;
	private Interface_ExtendJsObject mExtendJsObject;

	// 0.当前浏览器(WEB)功能
	final static int CAT_0_CurrentBrowser = 0;

	// 1. SDK本身的接口
	final static int CAT_1_Sdk = 1;

	// 2. 操作系统接口
	final static int CAT_2_System = 2;

	// 3. 网络优化接口
	final static int CAT_3_Network_Opt = 3;

	// 4. 系统通知接口(Toast..)
	final static int CAT_4_Notification = 4;

	// 5. APP接口（比如查询当前APP包名版本号等信息）
	final static int CAT_5_App = 5;

	// 6. 文件系统相关接口
	final static int CAT_6_FileSystem = 6;

	// 10. JSCACHE的读写接口
	final static int CAT_10_JsCache = 10;

	// 100. TEST

	final static int CAT_100_TEST = 100;

	// 0_0 刷新当前WEB浏览器
	final static int ACTION_0_0_Refresh = 0;

	// 0_1 关闭当前WEB浏览器
	final static int ACTION_0_1_Close = 1;

	// 0_2 WEB 打开一个链接在一个对话框形式的浏览器内
	final static int ACTION_0_2_LoadUrl_On_Dialog_Browser = 2;

	// 0_3 WEB 打开一个链接在全屏浏览器内
	final static int ACTION_0_3_LoadUrl_On_FullScreen_Browser = 3;

	// 0_4 WEB 打开多个链接在全屏浏览器内
	final static int ACTION_0_4_LoadMultipleUrl_On_FullScreen_Browser = 4;

	// 0_5 清空当前浏览器栈里面的所有页面
	final static int ACTION_0_5_CLEAR_CURRENT_BROWSER_HISTORY = 5;

	// 0_7 创建网页快捷方式
	final static int ACTION_0_7_Create_Web_ShortCut = 7;

	// 0_9 copy url
	final static int ACTION_0_9_Copy_Browser = 9;

	// 0_10 注册视图状态监听
	final static int ACTION_0_10_REGISTER_VIEW_STATUS_LISTENER = 10;

	// 0_11 WEB 在一个可设置尺寸和显示位置的浏览器内
	final static int ACTION_0_11_LoadUrl_On_Dialog_Browser_On_Screen = 11;

	// 1_0 SDK自身的信息
	final static int ACTION_1_0_GetSdkInfo = 0;

	// 1_1 埋点： 事件
	final static int ACTION_1_1_TRACK_EVENT = 1;

	// 1_2 埋点： 页面监控
	final static int ACTION_1_2_TRACK_VIEW = 2;

	// 2_0 操作系统属性，没有做任何处理版本
	final static int ACTION_2_0_SystemProperties_Raw = 0;

	// 2_1 操作系统属性，做了简化和整理版本
	final static int ACTION_2_1_SystemProperties = 1;

	// 2_2 客户端ID
	final static int ACTION_2_2_ClientID = 2;

	// 3_0 当前网络状态
	final static int ACTION_3_0_GetNetworkStatus = 0;

	// 3_1 AJAX请求，返回UTF-8字符串
	final static int ACTION_3_1_Ajax_Utf_8_String = 1;

	// 3_2 CONNECTOR
	final static int ACTION_3_2_Gw_Connector = 2;

	// 3_4 GW_Extend_RandomKey
	final static int ACTION_3_4_Gw_Extend_RandomKey = 4;

	// 3_5 GW_Extend_Rsd_Gwe
	final static int ACTION_3_5_Gw_Extend_Rsd_Gwe = 5;

	// 4_0 创建一个system toast
	final static int ACTION_4_0_Toast = 0;

	// 4_2 取消Notification
	final static int ACTION_4_2_CancelNotification = 2;

	// 5_0 获取当前APP的信息
	final static int ACTION_5_0_APP_GetAppInfo = 0;

	// 5_1 检查APPLIST里的APP是否已在真机里安装，并返回结果
	final static int ACTION_5_1_App_Offer_AppList_Check_And_Response = 1;

	// 5_2 JS直接下载，安装APP的接口
	final static int ACTION_5_2_App_Offer_Download_Install_App = 2;

	// 5_3 启动android activity
	final static int ACTION_5_3_App_StartActivity = 3;

	// 5_4 启动android service
	final static int ACTION_5_4_App_StartService = 4;

	// 5_5 停止android service
	final static int ACTION_5_5_App_StopService = 5;

	// 5_6 发送BraodCast
	final static int ACTION_5_6_App_SendBroadcast = 6;

	// 5_7 创建APP的快捷方式
	final static int ACTION_5_7_App_CreateStartUpShortCut = 7;

	// 5_9 app自身应用信息
	final static int ACTION_5_9_App_GetCurrentDevAppInfo = 9;

	// 5_11 检查下载缓存
	final static int ACTION_5_11_App_Check_Download_Cache = 11;

	// 5_10 检查安卓获取到的权限
	final static int ACTION_5_10_App_CheckPermissions = 10;

	// 5_12 销毁WEB活动
	final static int ACTION_5_12_App_Activity_Finish = 12;

	// 6_0 获取Sd卡信息
	final static int ACTION_6_0_IO_GetSdcardInfo = 0;

	// 6_1 获取 data 分区信息
	final static int ACTION_6_1_IO_GetDataDirInfo = 1;

	// 10_0 读取一个Json格式的数据到Jscache
	final static int ACTION_10_0_JsCache_Read = 0;

	// 10_1 写一个Json格式的数据到Jscache
	final static int ACTION_10_1_JsCache_Write = 1;

	// 10_2 删除Jscache数据
	final static int ACTION_10_2_JsCache_Delete = 2;

	// 10_3 批量写入Jscache
	final static int ACTION_10_3_JsCache_Write_batch = 3;

	// 100_1 广告奖励
	final static int ACTION_100_1_AWARD_MILI = 1;

	// 100_2 删除APP
	final static int ACTION_100_2_DELETE_APP = 2;

	/**
	 * Leaves the factory null, so only the five catalogs in the switch can be handled.
	 */
	public JsInterface(Interface_SDK_Handler sdk_Handler,
			Interface_Browser_Handler browser_Handler) {
		this.mSdkHandler = sdk_Handler;
		this.mBrowserHandler = browser_Handler;
	}

	public JsInterface(Interface_SDK_Handler sdk_Handler,
			Interface_Browser_Handler browser_Handler,
			JsModel_Browser_Target_Basic_Extend_Js_Interface_Factory factory) {
		this.mSdkHandler = sdk_Handler;
		this.mBrowserHandler = browser_Handler;
		this.mFactory = factory;
	}

	/**
	 * 由使用者设置WEB组件
	 */
	public void setYmWebBrowser(Interface_YmWebBrowser ymWeb) {
		this.mYmWebBrowser = ymWeb;
	}
	
	/**
	 * 设置扩展js类的辅助对象
	 */
	public void setExtendJsObject(Interface_ExtendJsObject extendJsObject){
		this.mExtendJsObject = extendJsObject;
	}

	/**
	 * Returns true even when Log.isLoggable filters the message out; it returns false only if
	 * logging threw.
	 */
	@JavascriptInterface
	public boolean d(String s) {
		try {
			Debug_AdLog.d(s);
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	@JavascriptInterface
	public boolean i(String s) {
		try {
			Debug_AdLog.i(s);
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	@JavascriptInterface
	public boolean e(String s) {
		try {
			Debug_AdLog.e(s);
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	@JavascriptInterface
	public boolean w(String s) {
		try {
			Debug_AdLog.w(s);
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * Accepts the message and returns true without logging it.
	 */
	@JavascriptInterface
	public boolean dd(String s) {
		return true;
	}

	@JavascriptInterface
	public boolean di(String s) {
		return true;
	}

	@JavascriptInterface
	public boolean de(String s) {
		return true;
	}

	@JavascriptInterface
	public boolean dw(String s) {
		return true;
	}

	/**
	 * catalog and actionId select the handler, and json is passed to it untouched. For example,
	 * a(5, 1, json) goes to getHandler_5_App(1).
	 */
	@JavascriptInterface
	public String a(int catalog, int actionId, String json) {

		String result = null;
		try {

			Interface_Js_Handler handler = null;

			// Catalogs 3, 6, 10 and 100 have constants above but no case here, so they reach the
			// default branch like any unlisted number.
			switch (catalog) {
			case CAT_0_CurrentBrowser: {
				handler = getHandler_0_CurrentBrowser(actionId);
			}
				break;

			case CAT_1_Sdk: {
				handler = getHandler_1_Sdk(actionId);
			}
				break;

			case CAT_2_System: {
				handler = getHandler_2_System(actionId);
			}
				break;

			case CAT_4_Notification: {
				// 通知相关
				handler = getHandler_4_Notification(actionId);
			}
				break;

			case CAT_5_App: {
				// APP相关
				handler = getHandler_5_App(actionId);
			}
				break;

			default:{
				// 不是常规的接口，判断我们是否有JsHandlerFactory里存放了由使用者定义的Handler
				if (mFactory != null && mFactory.canYouHandleThisCatalog(catalog)) {
					handler = mFactory.getActionHanlder(catalog, actionId);
				}
			}
				break;

			}

			/**
			 * 如果根据ACTION没有找到匹配的JsHandler，那么返回该类型
			 */
			if (handler != null) {
				
				// Injection failures are swallowed, so the handler still runs without these
				// members. Handlers that are not JsHandler never receive them.
				try {
					// 把相关成员 set 到JsHandler里面
					if(handler instanceof JsHandler){
						JsHandler jsHandler = (JsHandler)handler;
						// Only non-null members are pushed; a null here leaves the handler's own
						// field as it was.
						if(mYmWebBrowser != null){
							jsHandler.setYmWebBrowser(mYmWebBrowser);
						}
						
						if(mExtendJsObject != null){
							jsHandler.setExtendJsObject(mExtendJsObject);
						}
						
					}
				} catch (Throwable e2) {
				}
				
				// The handler may return null; that is turned into Err_Exception below, the same
				// as a thrown exception.
				result = handler.handle(mSdkHandler, mBrowserHandler,
						json);
			} else {
				// No handler was found for this catalog and action, which is reported apart from a
				// failure inside a found handler.
				result = JsHandler.toSimpleCodeJsonString(JsHandler.Err_Undefine);
			}

		} catch (Throwable e) {
		}

		// Covers both a thrown exception and a handler that returned null, so the page gets the
		// Err_Exception code JSON in either case.
		if (result == null) {
			result = JsHandler.toSimpleCodeJsonString(JsHandler.Err_Exception);
		}

		return result;
	}

	/**
	 * 获得"CurrentBrowser"功能的处理类
	 */
	abstract Interface_Js_Handler getHandler_0_CurrentBrowser(int action);

	/**
	 * 获得"SDK"功能的处理类
	 */
	abstract Interface_Js_Handler getHandler_1_Sdk(int action);

	/**
	 * 获得操作系统功能的处理类
	 */
	abstract Interface_Js_Handler getHandler_2_System(int action);

	/**
	 * 获得"notification"功能的处理类
	 */
	abstract Interface_Js_Handler getHandler_4_Notification(int action);

	/**
	 * 获得"App"功能的处理类
	 */
	abstract Interface_Js_Handler getHandler_5_App(int action);

}
