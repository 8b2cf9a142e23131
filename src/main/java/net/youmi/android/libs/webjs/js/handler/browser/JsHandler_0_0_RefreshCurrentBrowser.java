package net.youmi.android.libs.webjs.js.handler.browser;

import net.youmi.android.libs.webjs.js.base.handler.Interface_Browser_Handler;
import net.youmi.android.libs.webjs.js.base.handler.Interface_SDK_Handler;
import net.youmi.android.libs.webjs.js.base.handler.JsHandler_abstract_NoParams_NoPsw_Handler;

import org.json.JSONObject;

/**
 * js与其他sdk通信--【0】web到js 【0】浏览器刷新当前页面
 * <p>
 * <p>
 * reloadPage() 浏览器刷新当前页面
 */
public final class JsHandler_0_0_RefreshCurrentBrowser extends
        JsHandler_abstract_NoParams_NoPsw_Handler {

    @Override
    protected JSONObject toHandler(Interface_SDK_Handler delegate_SDK_Handler,
                                   Interface_Browser_Handler delegate_Browser_Handler) {
        try {
            if (delegate_SDK_Handler == null) {
                return toSimpleCodeJson(Err_Exception);
            }
            switch (delegate_SDK_Handler.js_SDK_Handler_ReloadPage()) {
                case Success: {
                    return toSimpleCodeJson(OK);
                }
                case UnSupport: {
                    return toSimpleCodeJson(Err_Undefine);
                }
                case Exception:
                default: {
                    return toSimpleCodeJson(Err_Exception);
                }
            }
        } catch (Throwable e) {
            return null;
        }
    }

}
