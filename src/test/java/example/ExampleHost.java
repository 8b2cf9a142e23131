package example;

import android.Manifest;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import net.youmi.android.libs.webjs.js.base.JsInterface_Impl;

import static org.robolectric.Shadows.shadowOf;

/** For tests: the example host started as Main starts it, and its WebView called as its page calls it. */
public final class ExampleHost {

    private ExampleHost() {
    }

    /** Sets up the example activity with the permissions that Main grants; the stand-in must be running. */
    public static ActivityController<ExampleActivity> start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
        return Robolectric.buildActivity(ExampleActivity.class).setup();
    }

    public static WebView webView(ExampleActivity activity) {
        return activity.webView;
    }

    /** What the page gets back from sdkBridge.a(catalog, action, json), the bridge's JavaScript-facing method. */
    public static JSONObject call(ExampleActivity activity, int catalog, int action, String json) throws Exception {
        JsInterface_Impl bridge = (JsInterface_Impl) shadowOf(activity.webView).getJavascriptInterface("sdkBridge");
        return new JSONObject(bridge.a(catalog, action, json));
    }

    /** Runs the main looper until the condition holds, for at most twenty seconds. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
