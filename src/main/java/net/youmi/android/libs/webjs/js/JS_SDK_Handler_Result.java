package net.youmi.android.libs.webjs.js;

/**
 * JsSDK处理结果
 */
public enum JS_SDK_Handler_Result {

    /**
     * 传入的分类ID或者ACTION_ID 非法
     */
    UnSupport,

    /**
     * 成功
     */
    Success,

    /**
     * 内部出现异常
     */
    Exception;

}
