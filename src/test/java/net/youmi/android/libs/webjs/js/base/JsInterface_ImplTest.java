/*
 * Calls the bridge handlers through ExampleHost.call, which takes a group number, an action number
 * and a JSON argument, as the example page would. It checks each JSON reply's "c" code and "d"
 * data, plus the side effects that Robolectric records. Replies here use 0 for success, 2 for
 * arguments a handler rejects, 3 for an empty 5_11 list and 4 for an unknown group or action. Each
 * test starts a new example activity and StubServer and destroys both afterwards.
 */
package net.youmi.android.libs.webjs.js.base;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import example.ExampleActivity;
import example.ExampleHost;
import server.StubServer;

import static example.ExampleHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each wired handler, called as the example's page calls it through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class JsInterface_ImplTest {

    private StubServer server;
    private ActivityController<ExampleActivity> controller;
    private ExampleActivity activity;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        controller = ExampleHost.start();
        activity = controller.get();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void browserActionsReloadAndCloseAndUnknownActionsAre4() throws Exception {
        WebView webView = ExampleHost.webView(activity);

        assertEquals("{\"c\":0}", call(activity, 0, 0, null).toString());
        // The reload happens through the main looper, so the test idles until the WebView's reload
        // count reaches 1.
        assertTrue(ExampleHost.idleUntil(() -> shadowOf(webView).getReloadInvocations() == 1));
        // An unknown action in a known group and an unknown group both answer 4.
        assertEquals("{\"c\":4}", call(activity, 0, 9, null).toString());
        assertEquals("{\"c\":4}", call(activity, 9, 9, "{}").toString());
        // Action 0_1 closes the page by finishing the activity.
        assertEquals("{\"c\":0}", call(activity, 0, 1, null).toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sdkInfoComesFromTheSdkHandler() throws Exception {
        JSONObject d = call(activity, 1, 0, "").getJSONObject("d");

        // These values come from the example's SDK handler; "c" must equal the application's
        // target SDK version.
        assertEquals(2015012601, d.getInt("a"));
        assertEquals("{\"a\":1,\"b\":1}", d.getJSONObject("b").toString());
        assertEquals(app.getApplicationInfo().targetSdkVersion, d.getInt("c"));
    }

    @Test
    public void systemPropertiesAndClientIds() throws Exception {
        // Group 2_0 leaves out a key it cannot resolve, so "k" yields an empty object.
        assertEquals("{\"c\":0,\"d\":{}}", call(activity, 2, 0, "{\"a\":{\"a\":[\"k\"]}}").toString());

        // Unknown names such as "X" are dropped, so only the two known properties come back.
        JSONObject props = call(activity, 2, 1, "{\"a\":{\"a\":[\"MODEL\",\"version_sdk_int\",\"X\"]}}").getJSONObject("d");
        assertEquals(Build.MODEL, props.getString("MODEL"));
        assertEquals(Build.VERSION.SDK_INT, props.getInt("version_sdk_int"));
        assertEquals(2, props.length());

        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The device ID is set on the shadow TelephonyManager, and 2_2 reports it under "a".
        shadowOf(tm).setDeviceId("356938035643809");
        JSONObject ids = call(activity, 2, 2, "{\"a\":{\"a\":[\"a\",\"c\",\"d\"]}}").getJSONObject("d");
        assertEquals("356938035643809", ids.getString("a"));
        assertEquals(Build.SERIAL, ids.getString("c"));
        // Only the length of "d" is checked: 32 characters.
        assertEquals(32, ids.getString("d").length());
    }

    @Test
    public void toastAndCancelNotification() throws Exception {
        assertEquals("{\"c\":0}", call(activity, 4, 0, "{\"a\":{\"a\":\"hello\",\"b\":0}}").toString());
        assertTrue(ExampleHost.idleUntil(() -> "hello".equals(ShadowToast.getTextOfLatestToast())));
        // A missing text field and an argument that is not JSON both answer 2.
        assertEquals("{\"c\":2}", call(activity, 4, 0, "{\"a\":{\"b\":0}}").toString());
        assertEquals("{\"c\":2}", call(activity, 4, 0, "not json").toString());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification is posted under id 7 so that 4_2 has one to cancel, which takes the count
        // from 1 to 0.
        nm.notify(7, new Notification());
        assertEquals(1, shadowOf(nm).size());
        assertEquals("{\"c\":0}", call(activity, 4, 2, "{\"a\":{\"a\":7}}").toString());
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void appInfoHostInfoAndPermissions() throws Exception {
        String own = app.getPackageName();
        JSONObject info = call(activity, 5, 0, "{\"a\":{\"a\":\"" + own + "\"}}").getJSONObject("d");
        assertEquals(own, info.getString("a"));
        // "d" is 1 for the app's own package. An absent package gets a reply with only its name
        // and "d":0.
        assertEquals(1, info.getInt("d"));
        assertEquals("{\"a\":\"com.example.none\",\"d\":0}",
                call(activity, 5, 0, "{\"a\":{\"a\":\"com.example.none\"}}").getJSONObject("d").toString());

        JSONObject host = call(activity, 5, 9, "").getJSONObject("d");
        assertEquals(own, host.getJSONObject("a").getString("pn"));
        // 5_9 reports the host's package name and version code under "a".
        assertEquals(app.getPackageManager().getPackageInfo(own, 0).versionCode, host.getJSONObject("a").getInt("vc"));

        JSONObject perms = call(activity, 5, 10, "{\"a\":{\"a\":[\"" + Manifest.permission.INTERNET + "\",\""
                + Manifest.permission.CAMERA + "\"]}}").getJSONObject("d");
        // 5_10 answers in the order of the request. INTERNET reads as granted (1) and CAMERA as
        // not granted (0).
        assertEquals(1, perms.getJSONArray("a").getJSONObject(0).getInt("b"));
        assertEquals(0, perms.getJSONArray("a").getJSONObject(1).getInt("b"));
    }

    @Test
    public void activitiesServicesBroadcastsAndShortcuts() throws Exception {
        ComponentName main = new ComponentName("com.example.other", "com.example.other.Main");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Registers a launcher activity so that 5_3 and 5_7 can resolve com.example.other.
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        ShadowApplication shadowApp = shadowOf(app);

        // 5_3 opens a URL with a VIEW intent. With "b":2 and a title in "c" it uses a chooser,
        // with a package and "b":0 it starts that package's launcher activity, and an unknown "b"
        // such as 7 answers 2.
        assertEquals(1, call(activity, 5, 3, "{\"a\":{\"a\":\"http://example.com/\"}}").getJSONObject("d").getInt("a"));
        assertEquals(Intent.ACTION_VIEW, shadowApp.getNextStartedActivity().getAction());
        assertEquals(1, call(activity, 5, 3, "{\"a\":{\"a\":\"http://example.com/\",\"b\":2,\"c\":\"Open\"}}")
                .getJSONObject("d").getInt("a"));
        assertEquals(Intent.ACTION_CHOOSER, shadowApp.getNextStartedActivity().getAction());
        assertEquals(1, call(activity, 5, 3, "{\"a\":{\"a\":\"com.example.other\",\"b\":0}}").getJSONObject("d").getInt("a"));
        assertEquals(main, shadowApp.getNextStartedActivity().getComponent());
        assertEquals("{\"c\":2}", call(activity, 5, 3, "{\"a\":{\"a\":\"x\",\"b\":7}}").toString());

        String service = "intent:#Intent;component=com.example.other/.Sync;end";
        // The argument is an intent URI. 5_4 starts the service it names, 5_5 stops it with a
        // reply holding only "c", and 5_6 broadcasts the action.
        assertEquals(1, call(activity, 5, 4, "{\"a\":{\"a\":\"" + service + "\"}}").getJSONObject("d").getInt("a"));
        assertEquals("com.example.other/.Sync", shadowApp.getNextStartedService().getComponent().flattenToShortString());
        assertEquals(0, call(activity, 5, 5, "{\"a\":{\"a\":\"" + service + "\"}}").getInt("c"));
        assertEquals("com.example.other/.Sync", shadowApp.getNextStoppedService().getComponent().flattenToShortString());
        assertEquals(1, call(activity, 5, 6, "{\"a\":{\"a\":\"intent:#Intent;action=example.PING;end\"}}")
                .getJSONObject("d").getInt("a"));
        assertTrue(shadowApp.getBroadcastIntents().stream().anyMatch(i -> "example.PING".equals(i.getAction())));
        // 5_7 pins a shortcut that launches the package's launcher activity.
        assertEquals(1, call(activity, 5, 7, "{\"a\":{\"a\":\"com.example.other\"}}").getJSONObject("d").getInt("a"));
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        assertEquals(main, shortcuts.getPinnedShortcuts().get(0).getIntent().getComponent());
    }

    @Test
    public void downloadCacheCheckCallsThePageBack() throws Exception {
        WebView webView = ExampleHost.webView(activity);
        String page = webView.getUrl();
        String own = app.getPackageName();

        // The callback spec names function "onApps" with request code 1, so the answer is loaded
        // into the page as "javascript:onApps(1,[...])".
        assertEquals("{\"c\":0}", call(activity, 5, 11, "{\"a\":{\"a\":{\"a\":\"onApps\",\"b\":1,\"c\":\"" + page
                + "\"},\"b\":[{\"a\":\"" + own + "\",\"c\":\"" + server.base() + "/a.apk\"}]}}").toString());
        assertTrue(ExampleHost.idleUntil(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:onApps(1,[")));
        // The reply's URL is stripped down to its JSON array, and the entry for the app's own
        // package is checked.
        JSONObject app0 = new JSONArray(shadowOf(webView).getLastLoadedUrl().replaceAll("^javascript:onApps\\(1,|\\)$", ""))
                .getJSONObject(0);
        assertEquals(own, app0.getString("a"));
        // No download of a.apk ran in this test, and "b" reads 0, unlike the 1 the download test
        // sees once its file is stored.
        assertEquals(0, app0.getInt("b"));
        assertEquals(1, app0.getInt("c"));
        assertTrue(app0.getString("d").length() > 0);
        // An empty app list, with no callback spec, answers 3.
        assertEquals("{\"c\":3}", call(activity, 5, 11, "{\"a\":{\"b\":[]}}").toString());
    }
}
