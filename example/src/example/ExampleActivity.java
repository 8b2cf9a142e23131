/*
 * Builds the example host screen as one vertical layout: an ad banner, a text view filled by three
 * asynchronous online queries, a points line, an offer-wall button, and a WebView joined to the
 * web/JS library's bridge. onCreate calls AdManager.init first, before the banner or any manager
 * exists. One ExampleBrowserHandler serves three roles: the WebView's client, the bridge's browser
 * side, and the callback manager's target, so results meant for the page return through it.
 * onDestroy unregisters it from that manager.
 */
package example;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.youmi.android.AdManager;
import net.youmi.android.AdView;
import net.youmi.android.appoffers.YoumiOffersManager;
import net.youmi.android.appoffers.YoumiPointsManager;
import net.youmi.android.libs.webjs.compatibility.SDK_Compatibility;
import net.youmi.android.libs.webjs.js.base.JsInterface_Impl;
import net.youmi.android.libs.webjs.js.loader.Proxy_JS_File_Loader;
import net.youmi.android.libs.webjs.js.logic.Proxy_JS_Callback_Manager;

/** The example host app: what a host does with the SDK's public API. */
public class ExampleActivity extends Activity {

    AdView adView;
    TextView onlineText;
    TextView pointsText;
    Button offersButton;
    WebView webView;
    ExampleBrowserHandler browser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The 30 is the refresh interval in seconds, which AdConfig keeps as 30000 ms.
        AdManager.init("example-app-id", "example-app-secret", 30, false, "1.0");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        adView = new AdView(this);
        layout.addView(adView);

        // The three online services; each answer reaches its callback on the main thread.
        onlineText = new TextView(this);
        layout.addView(onlineText);
        AdManager adManager = new AdManager(this);
        // A null info means there is no update, and the line then reads "update: none".
        adManager.asyncCheckAppUpdate(info -> onlineText.append(info == null ? "update: none\n"
                : "update: " + info.getVersionName() + " at " + info.getUrl() + "\n"));
        adManager.asyncGetOnlineConfig("welcome", (key, value) -> onlineText.append("config " + key + ": " + value + "\n"));
        adManager.asyncCheckIsReachNtpTime(2020, 1, 1, reached -> onlineText.append("ntp 2020-01-01 reached: " + reached + "\n"));

        // Points: an award and a spend at once; init starts the points task, whose credit shows a little later.
        YoumiOffersManager.init(this, "example-app-id", "example-app-secret");
        pointsText = new TextView(this);
        layout.addView(pointsText);
        YoumiPointsManager.awardPoints(this, 10);
        YoumiPointsManager.spendPoints(this, 4);
        pointsText.setText("points after award 10 and spend 4: " + YoumiPointsManager.queryPoints(this));
        pointsText.postDelayed(() -> pointsText.append("\npoints after the points task: "
                + YoumiPointsManager.queryPoints(this)), 3000);

        // The offer wall opens from a button.
        offersButton = new Button(this);
        offersButton.setText("Offers");
        offersButton.setOnClickListener(v -> YoumiOffersManager.showOffers(this, YoumiOffersManager.TYPE_REWARD_OFFERS));
        layout.addView(offersButton);

        // A page in a WebView reaches the web/JS library through its bridge; callbacks come back to the page.
        webView = new WebView(this);
        browser = new ExampleBrowserHandler(webView);
        SDK_Compatibility.initWebSettings_compatibility(this, webView.getSettings());
        webView.setWebViewClient(SDK_Compatibility.getWebViewClient(browser));
        // The page sees this object as window.sdkBridge, and Main looks up the same name to drive
        // the bridge.
        webView.addJavascriptInterface(new JsInterface_Impl(new ExampleSdkHandler(this, webView), browser), "sdkBridge");
        // Registered so the callback manager can route results to this handler; onDestroy undoes
        // the registration.
        Proxy_JS_Callback_Manager.getInstance().registerCallBack_ForWebView(browser);
        // If sdk.server is unset, string concatenation gives an address that starts with "null".
        String page = System.getProperty("sdk.server") + "/webjs.html";
        // The script is registered against the page address, and ExampleBrowserHandler injects it
        // when that page finishes loading.
        Proxy_JS_File_Loader.getInstance().registerJs(page, System.getProperty("sdk.server") + "/webjs.js");
        // Loaded through the handler rather than the WebView, so the handler records the address
        // that onSendCallBackToJs matches callbacks against.
        browser.loadUrl(page);
        // Full width and a fixed 300 pixels high.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300));
        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the activity goes, so the manager keeps no handler for a WebView
        // that is being torn down.
        Proxy_JS_Callback_Manager.getInstance().unregisterCallBack_ForWebView(browser);
        super.onDestroy();
    }
}
