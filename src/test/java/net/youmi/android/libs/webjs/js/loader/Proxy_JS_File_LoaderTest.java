/*
 * Checks that on every page finish the page's registered JS code runs and then its script file
 * runs, while the file itself is fetched from the server only once. Each of two onPageFinished
 * calls must first load the registered code as a javascript: URL and then, after idling, the
 * script line. The server's request log then shows one request for /webjs.js.
 */
package net.youmi.android.libs.webjs.js.loader;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import example.ExampleActivity;
import example.ExampleHost;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Proxy_JS_File_LoaderTest {

    @Test
    public void scriptsRunWhenThePageHasLoadedAndTheScriptFileIsFetchedOnce() throws Exception {
        // StubServer.start sets sdk.server and sdk.ntp to its own ports, so it is started before
        // the host activity.
        StubServer server = StubServer.start();
        ActivityController<ExampleActivity> controller = ExampleHost.start();
        WebView webView = ExampleHost.webView(controller.get());
        ShadowWebView shadow = shadowOf(webView);
        String page = webView.getUrl();
        String script = "javascript:sdkBridge.i('script file loaded into ' + location.href);\n";
        Proxy_JS_Code_Loader.getInstance().registerJs(page, "document.title='code'");

        for (int load = 0; load < 2; load++) {
            shadow.getWebViewClient().onPageFinished(webView, page);
            assertEquals("javascript:document.title='code'", shadow.getLastLoadedUrl());
            assertTrue(ExampleHost.idleUntil(() -> script.equals(shadow.getLastLoadedUrl())));
        }
        // A count of 1 after two page loads means the second load reused the first fetch.
        assertEquals(1, server.requests().stream().filter("/webjs.js"::equals).count());

        // The activity is torn down first, then the server and its SNTP socket are closed.
        controller.pause().stop().destroy();
        server.stop();
    }
}
