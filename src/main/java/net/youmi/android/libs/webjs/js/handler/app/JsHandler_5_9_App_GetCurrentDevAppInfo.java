package net.youmi.android.libs.webjs.js.handler.app;

import android.content.Context;

import net.youmi.android.libs.common.util.Model_App_Launch_Info;
import net.youmi.android.libs.common.util.Util_System_Package;
import net.youmi.android.libs.platform.global.Global_DeveloperConfig;
import net.youmi.android.libs.webjs.js.base.handler.Interface_Browser_Handler;
import net.youmi.android.libs.webjs.js.base.handler.Interface_SDK_Handler;
import net.youmi.android.libs.webjs.js.base.handler.JsHandler_abstract_NoParams_NoPsw_Handler;

import org.json.JSONObject;

/**
 * js  web到app  获取当前开发者应用信息	
 * <p/>
 * getCurrentDevAppInfo()  获取当前开发者应用信息
 */

public class JsHandler_5_9_App_GetCurrentDevAppInfo extends
		JsHandler_abstract_NoParams_NoPsw_Handler {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * net.youmi.android.libs.webjs.js.base.handler.JsHandler_abstract_Handler
	 * #toHandler(net.youmi.android.libs.webjs.js.base.handler.
	 * Interface_SDK_Handler,
	 * net.youmi.android.libs.webjs.js.base.handler.Interface_Browser_Handler)
	 */
	@Override
	protected JSONObject toHandler(Interface_SDK_Handler delegate_SDK_Handler,
			Interface_Browser_Handler delegate_Browser_Handler) {
		try {
			// 首先检查 SDK 处理器
			if (delegate_SDK_Handler == null) {
				return toSimpleCodeJson(Err_Exception);
			}

			// 检查 Context 对象是否为空
			Context appContext = delegate_SDK_Handler.getApplicationContext();
			if (appContext == null) {
				return toSimpleCodeJson(Err_Exception);
			}

			// 组装反馈 json 对象
			JSONObject rt_jo = toSimpleCodeJson(OK);

			// 组装 d 对象
			JSONObject rt_d = new JSONObject();
			rt_jo.put("d", rt_d);

			// 组装 a 对象（包),包下存在多个key
			JSONObject rt_app = new JSONObject();
			rt_d.put("a", rt_app);

			// 包名
			rt_app.put("pn", appContext.getPackageName());

			// 包的版本号
			rt_app.put("vc", Global_DeveloperConfig.getAppVersionCode(appContext));

			// 包的版本名字
			rt_app.put("vn", Global_DeveloperConfig.getAppVersionName(appContext));

			// 应用名， 尝试获取
			try{
				Model_App_Launch_Info launch_Info = Util_System_Package.getAppLaunchInfo(appContext,
						appContext.getPackageName());
				if (launch_Info != null) {
					rt_app.put("an", launch_Info.getAppName());
				}
			} catch (Throwable e) {

			}

			// 开发者信息
			JSONObject rt_dev = new JSONObject();
			rt_d.put("b", rt_dev);

			// 应用id
			rt_dev.put("aid",
					Global_DeveloperConfig.getAppID(appContext));

			// 渠道id
			rt_dev.put("chn",
					Global_DeveloperConfig.getChannelID(appContext));

			return rt_jo;
		} catch (Throwable e) {
			return null;
		}
	}
}
