/*
 * Starts an app download and install on behalf of a web page. Request object "b" carries the app
 * description: ad id, names, version, download URL, MD5 sum, size and start-up options. Object "a"
 * holds optional callback settings and object "c" optional channel parameters. The handler
 * validates the required fields and builds a Model_AppInfo from summary, detail, download and
 * status parts. It wraps that in a JsModel_AppItem with the install behaviour flags and passes it,
 * with a callback item, to the SDK handler's download start, mapping the result to a simple status
 * code.
 */
package net.youmi.android.libs.webjs.js.handler.app;

import android.content.Context;

import net.youmi.android.libs.common.basic.Basic_JSONUtil;
import net.youmi.android.libs.common.basic.Basic_StringUtil;
import net.youmi.android.libs.webjs.app.appinfo.Model_AppInfo;
import net.youmi.android.libs.webjs.app.appinfo.Model_App_DetailInfo;
import net.youmi.android.libs.webjs.app.appinfo.Model_App_DownloadInfo;
import net.youmi.android.libs.webjs.app.appinfo.Model_App_Status;
import net.youmi.android.libs.webjs.app.appinfo.Model_App_SummaryInfo;
import net.youmi.android.libs.webjs.js.JS_SDK_Handler_Result;
import net.youmi.android.libs.webjs.js.base.handler.Interface_Browser_Handler;
import net.youmi.android.libs.webjs.js.base.handler.Interface_SDK_Handler;
import net.youmi.android.libs.webjs.js.base.handler.JsHandler_abstract_Params_NoPsw_Handler;
import net.youmi.android.libs.webjs.js.model.JsModel_AppItem;
import net.youmi.android.libs.webjs.js.model.JsModel_AppItem_GwParam;
import net.youmi.android.libs.webjs.js.model.JsModel_Browser_Target_RequestParams;
import net.youmi.android.libs.webjs.js.model.JsModel_CallBack_Item;

import org.json.JSONObject;

/**
 * <br>
 * Function: 下载安装应用<br>
 */
final public class JsHandler_5_2_App_Download_Install_App extends JsHandler_abstract_Params_NoPsw_Handler
{
	@Override
	protected JSONObject toHandler(Interface_SDK_Handler sdkHandler, Interface_Browser_Handler browserHandler, JSONObject jo)
	{
		try
		{

			// A missing SDK handler or context returns null rather than a coded reply, unlike a
			// missing "b", which yields a params code.
			if (sdkHandler == null)
			{
				return null;
			}

			Context context = sdkHandler.getApplicationContext();
			if (context == null)
			{
				return null;
			}

			JSONObject data = Basic_JSONUtil.getJsonObject(jo, "b", null);
			if (data == null)
			{
				return toSimpleCodeJson(Err_Params);
			}

			/**
			 * a 事件回调参数,如果不为null，要求通知
			 */
			JSONObject joCallBack = Basic_JSONUtil.getJsonObject(jo, "a", null);

			/**
			 * c 渠道参数
			 */
			JsModel_AppItem_GwParam gwParam = null;
			JSONObject joGwParam = Basic_JSONUtil.getJsonObject(jo, "c", null);
			// The channel parameters are built here but attached to the app item only when
			// isParamsOk accepts them further down.
			if (joGwParam != null)
			{
				gwParam = new JsModel_AppItem_GwParam();
				gwParam.setGwUrl(Basic_JSONUtil.getString(joGwParam, "a", null));
				gwParam.setRsd(Basic_JSONUtil.getString(joGwParam, "b", null));
				gwParam.setGwe(Basic_JSONUtil.getString(joGwParam, "c", null));
				gwParam.setExtend(Basic_JSONUtil.getString(joGwParam, "d", null));
			}

			//事件回调参数
			String jsCallBackFn = null;
			long reqCode = 0;
			String receiveCallbackPageUrl = null;

			if (joCallBack != null)
			{
				jsCallBackFn = Basic_JSONUtil.getString(joCallBack, "a", null);
				reqCode = Basic_JSONUtil.getLong(joCallBack, "b", 0);
				receiveCallbackPageUrl = Basic_JSONUtil.getString(joCallBack, "c", null);

				// Type 1 marks the page URL as relative to the local web assets: it becomes
				// file-URI prefix + assets root + given path, so "cb.html" turns into prefix +
				// root + "cb.html". Any other type keeps the URL as given.
				int receiveCallbackPageUrlType = Basic_JSONUtil.getInt(joCallBack, "d", 0);
				if (receiveCallbackPageUrlType == 1)
				{
					if (receiveCallbackPageUrl != null)
					{
						receiveCallbackPageUrl = Basic_StringUtil.getFileUriPrefix() + JsModel_Browser_Target_RequestParams.getLocalWebAssetsRootPath() + receiveCallbackPageUrl;
					}
				}
			}

			// This check runs after the type 1 rewrite, which only touches a non-null URL, so a
			// function given without a URL is still rejected here.
			if (jsCallBackFn != null && receiveCallbackPageUrl == null)
			{
				// 如果有设置通知，就必须有接收地址
				return toSimpleCodeJson(Err_Params);
			}

			/**
			 * a 广告id
			 */
			int adId = Basic_JSONUtil.getInt(data, "a", -1);
			// A missing id defaults to -1, so a missing id and any zero or negative id are all
			// rejected.
			if (adId <= 0)
			{
				// 参数错误
				return toSimpleCodeJson(Err_Params);
			}

			/**
			 * b 广告子id
			 */
			int tid = Basic_JSONUtil.getInt(data, "b", 0);

			/**
			 * c app名
			 */
			String appName = Basic_JSONUtil.getString(data, "c", null);
			if (appName == null)
			{
				// 参数错误
				return toSimpleCodeJson(Err_Params);
			}

			/**
			 * d 包名
			 */
			String packageName = Basic_JSONUtil.getString(data, "d", null);
			if (packageName == null)
			{
				// 参数错误
				return toSimpleCodeJson(Err_Params);
			}

			/**
			 * e 版本号
			 */
			int versionCode = Basic_JSONUtil.getInt(data, "e", 0);

			/**
			 * f 服务器是否已经记录安装 1表示已经记录
			 */
			int i_IsServerHadInstallRecorded = Basic_JSONUtil.getInt(data, "f", 1);
			// An absent "f" counts as already recorded, since its default is 1 and only the value
			// 1 maps to true.
			boolean isServerHadInstallRecorded = i_IsServerHadInstallRecorded == 1;

			/**
			 * g 下载地址
			 */
			String dlUrl = Basic_JSONUtil.getString(data, "g", null);
			if (dlUrl == null)
			{
				// 参数错误
				return toSimpleCodeJson(Err_Params);
			}

			/**
			 * h APK的MD5校验码
			 */
			String md5 = Basic_JSONUtil.getString(data, "h", null);

			/**
			 * i 安装后启动时的提示内容
			 */
			String alertTips = Basic_JSONUtil.getString(data, "i", null);

			/**
			 * j 包大小
			 */
			int apkSize = Basic_JSONUtil.getInt(data, "j", 0);

			/**
			 * k 参数
			 */
			String params = Basic_JSONUtil.getString(data, "k", null);

			/**
			 * l 广告效果来源
			 */
			int adEffSrcType = Basic_JSONUtil.getInt(data, "l", -1);

			/**
			 * m 是否启动应用
			 */
			int i_isStartAppAfterInstall = Basic_JSONUtil.getInt(data, "m", 1);
			// As with "f", an absent "m" means start after install, and any value other than 1
			// turns it off.
			boolean isStartAppAfterInstall = i_isStartAppAfterInstall == 1;

			/**
			 * n 启动应用的参数
			 */
			String startAppUri = Basic_JSONUtil.getString(data, "n", null);

			/**
			 * o 版本名
			 */
			String versionName = Basic_JSONUtil.getString(data, "o", null);

			/**
			 * p 图标地址
			 */
			String iconUrl = Basic_JSONUtil.getString(data, "p", null);

			/**
			 * q 创建桌面快捷方式
			 */
			boolean isCreateShortCut = Basic_JSONUtil.getBoolean(data, "q", true);
			
			/**
			 * r 时长（单位：秒）
			 */
			int experienceTime_s = Basic_JSONUtil.getInt(data, "r", 0);
			
			
			/**
			 * s 下载成功提示文案
			 */
			String downloadSuccessTips = Basic_JSONUtil.getString(data, "s", "");
			
			/**
			 * t 图标url（读取后未使用）
			 */
			Basic_JSONUtil.getString(data, "t", "");
			
			/**
			 * u 点击下载行为（3，表示下载前提示用户；5，表示直接开始下载）
			 * 
			 */
			int actionType = Basic_JSONUtil.getInt(data, "u", 5);
			// Any value other than 3 or 5 falls back to 5, so actionType always ends as one of
			// those two.
			if(actionType!=3&&actionType!=5){
				actionType = 5;
			}
			
			
			Model_AppInfo appInfo = new Model_AppInfo(adId, tid);

			Model_App_SummaryInfo summaryInfo = new Model_App_SummaryInfo();
			summaryInfo.setAppName(appName);
			summaryInfo.setPackageName(packageName);
			summaryInfo.setIconUrl(iconUrl);
			appInfo.setSummary(summaryInfo);

			Model_App_DetailInfo detailInfo = new Model_App_DetailInfo();
			detailInfo.setVersionName(versionName);
			appInfo.setDetail(detailInfo);

			Model_App_DownloadInfo downloadInfo = new Model_App_DownloadInfo();
			downloadInfo.setDlUrl(dlUrl);
			downloadInfo.setMd5Sum(md5);
			downloadInfo.setSize(apkSize);
			downloadInfo.setVersionCode(versionCode);
			appInfo.setDownloadInfo(downloadInfo);

			Model_App_Status status = new Model_App_Status();
			status.setIsServerHadInstallRecorded(isServerHadInstallRecorded);
			appInfo.setStatus(status);

			// The status is filled from the context and package name only after the
			// server-recorded flag has been set on it.
			status.checkInstallStatus(context, packageName);

			JsModel_AppItem appItem = new JsModel_AppItem();
			appItem.setAppInfo(appInfo);
			appItem.setSourceProductID(adEffSrcType);
			appItem.setAlertTipsAfterInstall_BeforeStart(alertTips);
			// The "s" download-success text is stored as the alert shown before install.
			appItem.setAlertTipsBeforeInstall(downloadSuccessTips);
			// Seconds become milliseconds: "r" = 30 gives 30000, and an absent "r" gives 0.
			appItem.setRequiredExperienceTime_ms(experienceTime_s * 1000);
			
			appItem.setParams(params);
			appItem.setStartAfterInstall(isStartAppAfterInstall);
			appItem.setStartUriAfterInstall(startAppUri);

			appItem.setIsCreateShortCut_AfterInstall(isCreateShortCut);

			if (gwParam != null && gwParam.isParamsOk())
			{
				appItem.setGwParam(gwParam);
			}

			int code = Err_Exception;

			// When "a" was absent, the callback item carries request code 0 and a null URL and
			// function name.
			JsModel_CallBack_Item callbackItem = new JsModel_CallBack_Item(reqCode, receiveCallbackPageUrl, jsCallBackFn);

			JS_SDK_Handler_Result result = sdkHandler.js_SDK_Handler_AsyncStartAppDownload(appItem, callbackItem);

			// Success maps to OK, UnSupport to the undefined code, and every other result to the
			// exception code.
			switch (result)
			{
				case UnSupport:
					code = Err_Undefine;
					break;
				case Success:
					code = OK;
					break;
				default:
					code = Err_Exception;
					break;
			}

			return toSimpleCodeJson(code);

		}
		catch (Throwable e)
		{
		}

		return null;

	}

}
