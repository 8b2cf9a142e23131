package example;

import android.graphics.Bitmap;
import android.webkit.WebView;

import net.youmi.android.libs.webjs.js.JS_SDK_Handler_Result;
import net.youmi.android.libs.webjs.js.base.handler.Interface_Browser_Handler;
import net.youmi.android.libs.webjs.js.interfaces.Interface_Js_Handler_CallBack;
import net.youmi.android.libs.webjs.js.loader.Proxy_JS_Code_Loader;
import net.youmi.android.libs.webjs.js.loader.Proxy_JS_File_Loader;
import net.youmi.android.libs.webjs.view.webview.interfaces.Interface_View_YoumiWebViewClient_UrlControler;

/**
 * The smallest browser handler, for the example's WebView: it runs the page's UI work on the WebView's thread,
 * loads the library's callbacks into the page they are meant for, and runs the registered scripts when a page
 * has loaded.
 */
public class ExampleBrowserHandler implements Interface_Browser_Handler, Interface_Js_Handler_CallBack,
        Interface_View_YoumiWebViewClient_UrlControler {

    private final WebView webView;
    /** The address of the page that the WebView shows: the last one loaded or started, never a script's. */
    private String pageUrl;

    public ExampleBrowserHandler(WebView webView) {
        this.webView = webView;
    }

    /** Loads a page into the WebView; the library's callbacks for that page are loaded into it from now on. */
    public void loadUrl(String url) {
        pageUrl = url;
        webView.loadUrl(url);
    }

    @Override
    public boolean js_SDK_Handler_RunOnUIThread(Runnable run) {
        return webView.post(run);
    }

    @Override
    public JS_SDK_Handler_Result js_SDK_Handler_ClearCurrentBrowserHistory() {
        webView.clearHistory();
        return JS_SDK_Handler_Result.Success;
    }

    @Override
    public void onSendCallBackToJs(String toRecevieCallBackUrl, String toLoadUrl) {
        if (toRecevieCallBackUrl != null && toRecevieCallBackUrl.equals(pageUrl)) {
            webView.loadUrl(toLoadUrl);
        }
    }

    @Override
    public void onWebPageStarted(WebView view, String url, Bitmap favicon) {
        pageUrl = url;
    }

    @Override
    public void onWebReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onWebPageFinished(WebView view, String url) {
        Proxy_JS_Code_Loader.getInstance().loadJsForCurrentUrl(view.getContext(), view, url);
        Proxy_JS_File_Loader.getInstance().loadJsForCurrentUrl(view.getContext(), view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
