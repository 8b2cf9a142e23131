/*
 * Accepts a list of apps, each with package name, MD5 sum and APK URL, under request array "b". It
 * hands them to Runnable_Js_Apks_Checker on the SDK executor and replies OK without waiting for
 * the check to finish. Optional callback settings in object "a" give the JS function name, a
 * request code and the page URL that receives the result. The reply therefore only says the job
 * was queued; the check results arrive later through that callback.
 */
package net.youmi.android.libs.webjs.js.handler.app;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import net.youmi.android.libs.common.basic.Basic_JSONUtil;
import net.youmi.android.libs.platform.Default_SDK_Executor;
import net.youmi.android.libs.webjs.js.base.handler.Interface_Browser_Handler;
import net.youmi.android.libs.webjs.js.base.handler.Interface_SDK_Handler;
import net.youmi.android.libs.webjs.js.base.handler.JsHandler_abstract_Params_NoPsw_Handler;
import net.youmi.android.libs.webjs.js.logic.Runnable_Js_Apks_Checker;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * <br>
 * Function: 获取本地下载记录<br>
 */
final public class JsHandler_5_11_App_Check_Download_Cache extends JsHandler_abstract_Params_NoPsw_Handler {

    @Override
    protected JSONObject toHandler(Interface_SDK_Handler sdkHandler, Interface_Browser_Handler browserHandler, JSONObject jo) {
        try {

            if (sdkHandler == null) {
                return null;
            }

            Context context = sdkHandler.getApplicationContext();
            if (context == null) {
                return null;
            }

            JSONArray apps = Basic_JSONUtil.getJsonArray(jo, "b", null);

            if (apps == null) {
                // 请求参数错误
                return toSimpleCodeJson(Err_Params);
            }

            // Callback object "a" is optional; without it the function name and URL stay null and
            // the request code stays 0.
            JSONObject joCallBack = Basic_JSONUtil.getJsonObject(jo, "a", null);
            //事件回调参数
            String jsCallBackFn = null;
            long reqCode = 0;
            String receiveCallbackPageUrl = null;

            if (joCallBack != null) {
                jsCallBackFn = Basic_JSONUtil.getString(joCallBack, "a", null);
                reqCode = Basic_JSONUtil.getLong(joCallBack, "b", 0);
                receiveCallbackPageUrl = Basic_JSONUtil.getString(joCallBack, "c", null);
            }



            // A callback function without a receiving page cannot be delivered, so that pairing is
            // rejected; a URL without a function is allowed.
            if (jsCallBackFn != null && receiveCallbackPageUrl == null) {
                // 如果有设置通知，就必须有接收地址
                return toSimpleCodeJson(Err_Params);
            }

            ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();

            for (int i = 0; i < apps.length(); i++) {
                // getJSONObject throws when an element is not an object, which drops to the catch
                // below and returns null for the whole request.
                JSONObject app = apps.getJSONObject(i);
                // Missing fields default to empty strings rather than null, so every map holds all
                // three keys.
                String packageName = Basic_JSONUtil.getString(app, "a", "");
                String md5sum = Basic_JSONUtil.getString(app, "b", "");
                String apkUrl = Basic_JSONUtil.getString(app, "c", "");

                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("packageName", packageName);
                hashMap.put("md5sum", md5sum);
                hashMap.put("apkUrl", apkUrl);

                arrayList.add(hashMap);
            }

            // Reached only when array "b" is empty, because each element adds exactly one map;
            // that case returns an exception code rather than a params code.
            if (arrayList.size() <= 0) {
                // 没有需要检查的应用
                return toSimpleCodeJson(Err_Exception);
            }

            // Passes the context, SDK handler and callback settings along so the checker can
            // report back to the page after this method has returned.
            Default_SDK_Executor.execute(new Runnable_Js_Apks_Checker(context, sdkHandler, arrayList, jsCallBackFn, reqCode, receiveCallbackPageUrl));

            // 成功
            return toSimpleCodeJson(OK);



        } catch (Throwable e) {
        }
        return null;

    }

}
