/*
 * Supplies the host's side of the web/JS bridge: the activity and its application context, the
 * example's SDK id and version, the app's target SDK level, and the actions a page may ask for.
 * Closing finishes the activity, and a reload is posted to the WebView's thread. An app download
 * goes to the library's default APK download manager together with the page's callback item. The
 * logging, tracking and visibility actions answer UnSupport. The activity and WebView given at
 * construction are held for the handler's whole life.
 */
package example;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import java.util.List;

import net.youmi.android.libs.webjs.download.main.DefaultSDKApkDownloadManager;
import net.youmi.android.libs.webjs.js.JS_SDK_Handler_Result;
import net.youmi.android.libs.webjs.js.base.handler.Interface_SDK_Handler;
import net.youmi.android.libs.webjs.js.model.JsModel_AppItem;
import net.youmi.android.libs.webjs.js.model.JsModel_CallBack_Item;
import net.youmi.android.libs.webjs.view.webview.interfaces.Interface_Default_SDK_Handler_Proxy;

/** The smallest SDK handler that the web/JS library's bridge needs: the host's context, window and values. */
public class ExampleSdkHandler implements Interface_SDK_Handler {

    /** The example's own SDK id and version, which the page reads through action 1_0. */
    static final int SDK_ID = 1;
    static final int SDK_VERSION = 1;

    private final Activity activity;
    private final WebView webView;

    public ExampleSdkHandler(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public Context getApplicationContext() {
        return activity.getApplicationContext();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public String getWebAssetsRootPathUri() {
        // Null, because the host offers no web-assets root path.
        return null;
    }

    @Override
    public void setSdkHandlerProxy(Interface_Default_SDK_Handler_Proxy proxy) {
    }

    @Override
    public JS_SDK_Handler_Result js_SDK_Handler_CloseCurrentWindow() {
        // Finishing the host activity also ends its WebView's page, and ExampleActivity.onDestroy
        // then unregisters the browser handler.
        activity.finish();
        return JS_SDK_Handler_Result.Success;
    }

    @Override
    public int js_SDK_Handler_GetSdkVersion() {
        return SDK_VERSION;
    }

    @Override
    public int js_SDK_Handler_GetTargetSdkVersion() {
        // This is the app's manifest target level, not the API level of the device it runs on.
        return activity.getApplicationInfo().targetSdkVersion;
    }

    @Override
    public int js_SDK_Handler_GetSdkID() {
        return SDK_ID;
    }

    @Override
    public String js_SDK_Handler_GetGwExtendUrl_RandomKey(String defaultUrl, String updateKey) {
        // Always answers with defaultUrl, so updateKey has no effect on the result.
        return defaultUrl;
    }

    /** Page calls arrive on the WebView's bridge thread; the WebView is reloaded on its own thread. */
    @Override
    public JS_SDK_Handler_Result js_SDK_Handler_ReloadPage() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.reload();
            }
        });
        // Success comes back once the reload is queued, before the reload has actually run.
        return JS_SDK_Handler_Result.Success;
    }

    @Override
    public JS_SDK_Handler_Result js_SDK_Handler_AsyncStartAppDownload(JsModel_AppItem appInfo,
            JsModel_CallBack_Item jsBackFunction) {
        // The manager is built on the application context rather than the activity, and it
        // receives the page's callback item along with the app.
        DefaultSDKApkDownloadManager.getInstance(getApplicationContext()).downloadApp(appInfo, jsBackFunction);
        return JS_SDK_Handler_Result.Success;
    }

    @Override
    public JS_SDK_Handler_Result js_SDK_Handler_AsyncResponseGwAppsLog(Context context, List<String> backUrls) {
        // UnSupport marks this action, like the tracking and visibility ones below, as one this
        // host does not provide.
        return JS_SDK_Handler_Result.UnSupport;
    }

    @Override
    public JS_SDK_Handler_Result js_Sdk_Handler_TrackEvent(String category, String action, String label, long value) {
        return JS_SDK_Handler_Result.UnSupport;
    }

    @Override
    public JS_SDK_Handler_Result js_Sdk_Handler_TrackView(String viewDescribe) {
        return JS_SDK_Handler_Result.UnSupport;
    }

    @Override
    public JS_SDK_Handler_Result js_Sdk_Handler_SetVisibility(int visibility) {
        return JS_SDK_Handler_Result.UnSupport;
    }

    @Override
    public JS_SDK_Handler_Result js_Sdk_Handler_SetVisibilityandPicType(int visibility, int picType,
            float transparency) {
        return JS_SDK_Handler_Result.UnSupport;
    }
}
