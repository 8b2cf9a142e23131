/*
 * Drives SDK_Compatibility against a Robolectric WebView. It applies web settings, wraps a URL
 * controller in a WebViewClient and a config in a WebChromeClient, then fires their callbacks by
 * hand. Both inner listeners append to the shared events list, so the order of its entries shows
 * the order in which the wrappers forwarded the callbacks. A JavaScript alert whose text has the
 * form "@Title|Message" must open a dialog whose positive button completes the JsResult.
 */
package net.youmi.android.libs.webjs.compatibility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import example.ExampleSdkHandler;
import net.youmi.android.libs.webjs.view.webview.Bean_Config_SDKWebView;
import net.youmi.android.libs.webjs.view.webview.interfaces.Interface_View_YoumiWebChromeClient;
import net.youmi.android.libs.webjs.view.webview.interfaces.Interface_View_YoumiWebViewClient_UrlControler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SDK_CompatibilityTest {

    /**
     * Shared by both listeners. The Controler's four entries come first, so the chrome listener's
     * title and progress land at indexes 4 and 5.
     */
    private final List<String> events = new ArrayList<String>();

    @Test
    public void settingsAndClientsReportThePageToTheCaller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);

        SDK_Compatibility.initWebSettings_compatibility(activity, webView.getSettings());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());

        WebViewClient client = SDK_Compatibility.getWebViewClient(new Controler());
        client.onPageStarted(webView, "http://h/p", null);
        client.onReceivedError(webView, -2, "down", "http://h/p");
        client.onPageFinished(webView, "http://h/p");
        // The Controler returns false, and the wrapper passes that value straight through to the
        // caller.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://h/q"));
        assertEquals("[started http://h/p, error -2, finished http://h/p, override http://h/q]", events.toString());

        Bean_Config_SDKWebView config = new Bean_Config_SDKWebView();
        config.setSdkHandler(new ExampleSdkHandler(activity, webView));
        config.setBrowserFlags(0x100);
        config.setWebChromeClient(new ChromeListener(activity));
        WebChromeClient chrome = SDK_Compatibility.getWebChromeClient(activity, config);
        chrome.onReceivedTitle(webView, "Title");
        chrome.onProgressChanged(webView, 50);
        final boolean[] confirmed = new boolean[1];
        // The lambda runs when the JsResult completes, so confirmed[0] turns true only after the
        // dialog's button has been handled.
        assertTrue(chrome.onJsAlert(webView, "http://h/p", "@Note|Saved", new JsResult(r -> confirmed[0] = true) {
        }));
        // "@Note|Saved" is split at the bar into the dialog's title and message, with the leading
        // "@" dropped.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Note", shadowOf(dialog).getTitle().toString());
        assertEquals("Saved", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's click is delivered through the main looper, so the looper is idled before
        // confirmed[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
        // Entries 0 to 3 are the WebViewClient's, so the title and progress from the chrome client
        // must come next, in that order.
        assertEquals("title Title, progress 50", events.get(4) + ", " + events.get(5));
    }

    /**
     * Records each WebViewClient callback as a short string and never takes over a URL load.
     */
    private class Controler implements Interface_View_YoumiWebViewClient_UrlControler {
        @Override
        public void onWebPageStarted(WebView view, String url, Bitmap favicon) {
            events.add("started " + url);
        }

        @Override
        public void onWebReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            events.add("error " + errorCode);
        }

        @Override
        public void onWebPageFinished(WebView view, String url) {
            events.add("finished " + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            events.add("override " + url);
            return false;
        }
    }

    /**
     * Records title and progress changes and hands the wrapper the context given at construction.
     */
    private class ChromeListener implements Interface_View_YoumiWebChromeClient {
        private final Context context;

        ChromeListener(Context context) {
            this.context = context;
        }

        @Override
        public void onWebProgressChanged(WebView view, int newProgress) {
            events.add("progress " + newProgress);
        }

        @Override
        public void onWebTitleChange(WebView view, String title) {
            events.add("title " + title);
        }

        @Override
        public Context getContext() {
            return context;
        }
    }
}
