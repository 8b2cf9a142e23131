package net.youmi.android.libs.webjs.js.base.handler;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import net.youmi.android.libs.webjs.js.JS_SDK_Handler_Result;
import net.youmi.android.libs.webjs.js.model.JsModel_AppItem;
import net.youmi.android.libs.webjs.js.model.JsModel_CallBack_Item;
import net.youmi.android.libs.webjs.view.webview.interfaces.Interface_Default_SDK_Handler_Proxy;

/**
 * 必须要继承的接口，不然SDK无法正常解析运行
 * 
 * 
 */
public interface Interface_SDK_Handler {

	/**
	 * 提供一个安卓应用运行必须的context。
	 * 
	 * @return
	 */
	public Context getApplicationContext();

	/**
	 * 提供一个activity。
	 * 
	 * @return
	 */
	public Activity getActivity();

	/**
	 * 提供asset文件路径路径访问的路径接口。
	 * 
	 * @return
	 */
	public String getWebAssetsRootPathUri();

	/**
	 * 设置一个暂存到接口里面的代理。
	 * 
	 * @param proxy
	 */
	public void setSdkHandlerProxy(Interface_Default_SDK_Handler_Proxy proxy);

	/**
	 * 关闭当前窗口。
	 * 
	 * @return
	 */
	public JS_SDK_Handler_Result js_SDK_Handler_CloseCurrentWindow();

	/**
	 * 获取当前SDKVersion
	 * 
	 * @return
	 */
	public int js_SDK_Handler_GetSdkVersion();

	/**
	 * 获取当前targetSdkVersion
	 * 
	 * @return
	 */
	public int js_SDK_Handler_GetTargetSdkVersion();

	/**
	 * 获取当前sdkID
	 * 
	 * @return
	 */
	public int js_SDK_Handler_GetSdkID();

	/**
	 * 获取能兼容defaultUrl的gw_extend_url
	 * 
	 * @param defaultUrl
	 * @param updateKey
	 * @return
	 */
	public String js_SDK_Handler_GetGwExtendUrl_RandomKey(String defaultUrl, String updateKey);

	/**
	 * 重新加载页面
	 */
	public JS_SDK_Handler_Result js_SDK_Handler_ReloadPage();

	/**
	 * 异步开始下载应用。
	 * 
	 * @param appInfo
	 * @param jsBackFunction
	 * @return
	 */
	public JS_SDK_Handler_Result js_SDK_Handler_AsyncStartAppDownload(final JsModel_AppItem appInfo, final JsModel_CallBack_Item jsBackFunction);

	/**
	 * 异步发送回送记录给gw后台。
	 * 
	 * @param context
	 * @param backUrls
	 * @return
	 */
	public JS_SDK_Handler_Result js_SDK_Handler_AsyncResponseGwAppsLog(Context context, List<String> backUrls);

	/**
	 * 记录event。
	 * 
	 * @param category
	 * @param action
	 * @param label
	 * @param value
	 * @return
	 */
	public JS_SDK_Handler_Result js_Sdk_Handler_TrackEvent(String category, String action, String label, long value);

	/**
	 * 记录view
	 * 
	 * @param viewDescribe
	 * @return
	 */
	public JS_SDK_Handler_Result js_Sdk_Handler_TrackView(String viewDescribe);

	/**
	 * The accepted visibility values are defined by each implementation, not by this interface.
	 * The returned result reports the outcome back to the JS side like the other js_Sdk_Handler
	 * calls.
	 */
	public JS_SDK_Handler_Result js_Sdk_Handler_SetVisibility(int visibility);

	/**
	 * Wider form of js_Sdk_Handler_SetVisibility that also passes a picture type and a float
	 * transparency. The ranges of all three values are left to the implementation, so callers
	 * should not assume any particular scale for transparency.
	 */
	public JS_SDK_Handler_Result js_Sdk_Handler_SetVisibilityandPicType(int visibility, int picType, float transparency);
}
