/*
 * Drives the wall page's JavaScript bridge as the page's own script does. setUp resets the SDK's
 * static caches, opens the reward wall through showOffers, waits for the page URL to load, and
 * keeps the OffersView, its shadow WebView and that URL. The call helper adds the key from the
 * page URL to each request and runs the bridge's a method on a thread of its own, returning the
 * JSON answer. Each test checks one group of action numbers and reads their effects from the
 * shadows of the activity, package manager, notification manager and content resolver, or from the
 * server's request log.
 */
package net.youmi.android.appoffers;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.Toast;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: the wall page's bridge "youmisdk" and its actions, called as the page's script calls them. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    /**
     * Bare success answer: code c is 0 and there is no data d.
     */
    private static final String OK = "{\"c\":0}";

    /**
     * Package that install() puts on the device for the package queries and the background start.
     */
    private static final String APP = "com.example.offer";

    private StubServer server;

    private OffersView view;

    private ShadowWebView web;

    private String page;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clears the cached init reply of the three wall types and the static activityStatus, so
        // each test opens the wall with a fresh init request.
        for (int type = 0; type < 3; type++) {
            InitResult.cache(null, type);
        }
        ReflectionHelpers.setStaticField(YoumiOffersManager.class, "activityStatus", -1);

        // the wall as a host opens it, its page loaded
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // showOffers only starts an activity on the host; the wall is then built from the intent
        // it started.
        assertTrue(YoumiOffersManager.showOffers(host, YoumiOffersManager.TYPE_REWARD_OFFERS));
        Intent intent = shadowOf(host).getNextStartedActivity();
        YoumiOffersActivity wall = Robolectric.buildActivity(YoumiOffersActivity.class, intent).setup().get();
        view = (OffersView) wall.offersPage;
        web = shadowOf(view.webView);
        // The init answer reaches the view through the main looper, so the page URL shows up only
        // after waitFor has idled it.
        waitFor(() -> web.getLastLoadedUrl() != null);
        // page carries the key query parameter that call() copies into every request.
        page = web.getLastLoadedUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pageControlTouchesTheWallOnTheUiThreadAndCloseFinishesIt() throws Exception {
        // Actions 100 and 102 both bring back the wall page, but through the main looper: right
        // after the call the blank page is still the last one, and only after idling is the wall
        // URL loaded again.
        for (int action : new int[] {100, 102}) {
            view.webView.loadUrl("about:blank");
            assertEquals(OK, call("{a:" + action + "}"));
            assertEquals("about:blank", web.getLastLoadedUrl());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, web.getLastLoadedUrl());
        }

        // Action 0 closes the wall by finishing its activity.
        assertEquals(OK, call("{a:0}"));
        assertTrue(view.activity.isFinishing());
    }

    @Test
    public void deviceAndPackageQueriesAnswerFromThePackageManagerAndTheDevice() throws Exception {
        // Installed without a launcher activity; these queries need only version code 5 and name
        // 1.5.
        install(APP, false);

        // Action 1 returns name, version code and version name of an installed package, and only
        // the code c for an absent one.
        assertEquals("{\"c\":0,\"d\":{\"a\":\"" + APP + "\",\"b\":5,\"c\":\"1.5\"}}", call("{a:1,c:'" + APP + "'}"));
        assertEquals(OK, call("{a:1,c:'com.example.absent'}"));
        // Actions 12 and 15 answer d 1 for the installed package; 12 answers d 0 for an absent
        // one.
        assertEquals("{\"c\":0,\"d\":1}", call("{a:12,c:'" + APP + "'}"));
        assertEquals("{\"c\":0,\"d\":0}", call("{a:12,c:'com.example.absent'}"));
        assertEquals("{\"c\":0,\"d\":1}", call("{a:15,c:'" + APP + "'}"));
        // Action 14 answers 1 when the version code in e equals the installed 5, and 0 for 6.
        assertEquals("{\"c\":0,\"d\":1}", call("{a:14,c:'" + APP + "',d:'Example',e:5}"));
        assertEquals("{\"c\":0,\"d\":0}", call("{a:14,c:'" + APP + "',d:'Example',e:6}"));
        // Action 13 needs no parameters and answers d 211 and e 1.
        assertEquals("{\"c\":0,\"d\":211,\"e\":1}", call("{a:13}"));

        // Action 8 must return the same non-empty token that DeviceIdentity gives.
        String deviceId = DeviceIdentity.getInstance(view.activity).getDeviceToken();
        assertTrue(deviceId.length() > 0);
        assertEquals("{\"c\":0,\"d\":\"" + deviceId + "\"}", call("{a:8}"));

        ConnectivityManager cm = (ConnectivityManager) view.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network makes action 7 report d.b as true, with fields a and c also
        // present.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        JSONObject network = new JSONObject(call("{a:7}"));
        assertEquals(0, network.getInt("c"));
        assertTrue(network.getJSONObject("d").getBoolean("b"));
        assertTrue(network.getJSONObject("d").has("a") && network.getJSONObject("d").has("c"));
    }

    @Test
    public void offerListAndDetailComeFromTheServiceForTheSlotOfTheInit() throws Exception {
        // Action 5 maps c to page, d to pkgs joined by an encoded comma, and e to status, while
        // slot and v come from the init reply; {c:2,e:1} thus ends the query in status=1&page=2.
        JSONObject list = new JSONObject(call("{a:5,c:2,d:['com.a','com.b'],e:1}"));
        assertEquals(0, list.getInt("c"));
        // d holds the served file's text as a string, so it is compared with the file after data()
        // fills in the base URL.
        assertEquals(data("offers.json"), list.getString("d"));
        assertTrue(last().startsWith("/offers?"));
        assertTrue(last(), last().endsWith("&slot=slot-0&v=1&status=1&page=2&pkgs=com.a%2Ccom.b"));

        // Action 9 maps c to page, d to id, e to status and f to did: {c:3,d:101,e:0} yields
        // id=101, page=3 and status=0.
        JSONObject detail = new JSONObject(call("{a:9,c:3,d:101,e:0,f:'dev-1'}"));
        assertEquals(0, detail.getInt("c"));
        assertEquals(data("detail.json"), detail.getString("d"));
        assertTrue(last(), last().startsWith("/detail?") && last().endsWith("&id=101&slot=slot-0&v=1&page=3&did=dev-1&status=0"));
    }

    @Test
    public void aMessageShowsAsAToastOnTheUiThread() throws Exception {
        // Action 10 answers at once but posts the toast, so none exists until the main looper
        // runs; c 0 yields Toast.LENGTH_SHORT.
        assertEquals(OK, call("{a:10,c:0,d:'Points will arrive soon'}"));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Points will arrive soon", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void scriptMappingsRunTheirScriptsOnPagesOfTheirOrigin() throws Exception {
        // Action 11 registers, for the host shop.example, a first script run as a javascript: URL
        // and a second run through evaluateJavascript.
        assertEquals(OK, call("{a:11,c:[{a:'shop.example',b:'primary()',c:'secondary()'}]}"));

        // A page on that host finishing is what runs both scripts.
        web.getWebViewClient().onPageFinished(view.webView, "http://shop.example/item");

        assertEquals("javascript:primary()", web.getLastLoadedUrl());
        assertEquals("secondary()", web.getLastEvaluatedJavascript());
    }

    @Test
    public void urisOpenByViewByIntentWithFlagsOrThroughAChooser() throws Exception {
        // Action 6 with mode d 0 opens the URI through ACTION_VIEW.
        assertEquals("{\"c\":0,\"d\":1}", call("{a:6,c:'http://example.com/a',d:0}"));
        Intent viewed = shadowOf(view.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewed.getAction());
        assertEquals("http://example.com/a", viewed.getDataString());

        // Mode 1 builds an intent for the URI with the flags given in f.
        assertEquals("{\"c\":0,\"d\":1}", call("{a:6,c:'tel:123',d:1,f:" + Intent.FLAG_ACTIVITY_NEW_TASK + "}"));
        Intent launched = shadowOf(view.activity).getNextStartedActivity();
        assertEquals("tel:123", launched.getDataString());
        assertTrue((launched.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Mode 2 wraps the view intent in a chooser titled by e.
        assertEquals("{\"c\":0,\"d\":1}", call("{a:6,c:'http://example.com/b',d:2,e:'Open with'}"));
        Intent chooser = shadowOf(view.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Open with", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        assertEquals("http://example.com/b", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void scheduledNotificationsShowAfterTheirTime() throws Exception {
        // Action 2 schedules the slot's notifications: id 7 is due after 60000 ms, while id 8,
        // whose title is blank, never shows, so one notification is all that appears.
        assertEquals(OK, call("{a:2,c:'slot-0',d:[{a:'Come back for points',b:7,c:1,d:60000},{a:' ',b:8,d:0}]}"));
        NotificationManager nm = (NotificationManager) view.activity.getSystemService(Context.NOTIFICATION_SERVICE);

        // At 59 s nothing is posted; one more second reaches the 60000 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(0, shadowOf(nm).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Notification shown = shadowOf(nm).getNotification(7);
        assertNotNull(shown);
        assertEquals("Come back for points", shadowOf(shown).getContentTitle());
        assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void backgroundStartPutsAShortcutOpensTheAppAndTellsThePage() throws Exception {
        // Grants the launcher's shortcut permission before the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.android.launcher.permission.INSTALL_SHORTCUT");
        // Installed with a launcher activity so the app can be opened.
        install(APP, true);

        // Action 16 answers at once; the launch, the shortcut named by f.a and the callback named
        // in g follow in the background, the callback loaded as a javascript: URL with the package
        // and 1.
        assertEquals(OK, call("{a:16,c:'" + APP + "',f:{a:'Example game',b:'http://example.com/game'},g:'onOpened'}"));
        waitFor(() -> web.getLastLoadedUrl().startsWith("javascript:onOpened"));

        assertEquals("javascript:onOpened({\"a\":\"" + APP + "\",\"b\":1});", web.getLastLoadedUrl());
        assertEquals(APP, shadowOf(view.activity).getNextStartedActivity().getComponent().getPackageName());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The shortcut request is the last broadcast sent.
        Intent shortcut = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals("Example game", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }

    @Test
    public void aBookmarkIsWrittenOnlyWithTheBookmarkPermission() throws Exception {
        // Without the bookmark permission action 17 answers code 3; with it, d 1, and the URL
        // lands in the first insert.
        assertEquals("{\"c\":3}", call("{a:17,c:'http://example.com/',d:'Example'}"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.android.browser.permission.WRITE_HISTORY_BOOKMARKS");
        assertEquals("{\"c\":0,\"d\":1}", call("{a:17,c:'http://example.com/',d:'Example'}"));
        assertEquals("http://example.com/", shadowOf(view.activity.getContentResolver()).getInsertStatements()
                .get(0).getContentValues().getAsString("url"));
    }

    @Test
    public void thePageKeepsKeyValuesInItsOwnFile() throws Exception {
        // Action 22 reports the store: d 1 and a positive e once a key is kept, both 0 when the
        // store is empty.
        assertEquals("{\"c\":0,\"d\":0,\"e\":0}", call("{a:22}"));
        // Action 18 writes key c with value d; action 19 reads key c and falls back to the default
        // in d.
        assertEquals("{\"c\":0,\"d\":1}", call("{a:18,c:'level',d:'3'}"));
        assertEquals("{\"c\":0,\"d\":\"3\"}", call("{a:19,c:'level',d:'0'}"));
        JSONObject info = new JSONObject(call("{a:22}"));
        assertEquals(1, info.getInt("d"));
        assertTrue(info.getLong("e") > 0);

        // Action 20 removes one key, so 19 returns its default again; action 21 clears the rest,
        // and 22 is back to zeros.
        assertEquals("{\"c\":0,\"d\":1}", call("{a:20,c:'level'}"));
        assertEquals("{\"c\":0,\"d\":\"0\"}", call("{a:19,c:'level',d:'0'}"));
        assertEquals("{\"c\":0,\"d\":1}", call("{a:21}"));
        assertEquals("{\"c\":0,\"d\":0,\"e\":0}", call("{a:22}"));
    }

    @Test
    public void aWrongOrMissingKeyBadParametersAndAnUnknownActionAnswerTheirCodes() throws Exception {
        // A wrong key or no key gets code 1; these requests go straight to the bridge because
        // call() would add the page's key.
        assertEquals("{\"c\":1}", bridge().a("{a:13,b:'another key'}"));
        assertEquals("{\"c\":1}", bridge().a("{a:13}"));
        // Missing or out-of-range parameters get code 2: a list without its page, open mode 3, a
        // message without text.
        assertEquals("{\"c\":2}", call("{a:5,e:1}"));
        assertEquals("{\"c\":2}", call("{a:6,c:'http://example.com/',d:3}"));
        assertEquals("{\"c\":2}", call("{a:10,c:0}"));
        // Unknown action 23 gets code 4, and none of these errors closes the wall.
        assertEquals("{\"c\":4}", call("{a:23}"));
        assertFalse(view.activity.isFinishing());
    }

    /** Calls the bridge with the key of the page's address on a thread of its own, as the page's script does. */
    private String call(String request) throws Exception {
        // Drops the request's opening brace and puts one in front that adds the key b, so {a:8}
        // becomes {b:'<key>',a:8}.
        final String json = "{b:'" + Uri.parse(page).getQueryParameter("key") + "'," + request.substring(1);
        final String[] answer = new String[1];
        // Runs off the main thread, as real bridge calls do, so actions that touch the UI must
        // post to the main looper and not act at once.
        Thread bridgeThread = new Thread(() -> answer[0] = bridge().a(json), "JavaBridge");
        bridgeThread.start();
        // Waits at most 10 s; a call still running then leaves the answer null.
        bridgeThread.join(10000);
        return answer[0];
    }

    private JsInterface bridge() {
        // The interface registered under youmisdk, the name the page's script uses.
        return (JsInterface) web.getJavascriptInterface("youmisdk");
    }

    /** Puts an app with version 5 ("1.5") on the device, with a launcher activity if asked. */
    private void install(String packageName, boolean launcher) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 5;
        info.versionName = "1.5";
        shadowOf(view.activity.getPackageManager()).installPackage(info);
        if (launcher) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(view.activity.getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(view.activity.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    private String data(String name) throws Exception {
        // Reads the data file the server answered with and fills in {{base}}, so it matches the
        // answer text.
        String text = new String(Files.readAllBytes(new File("stubs/server/data", name).toPath()), "UTF-8");
        return text.replace("{{base}}", server.base());
    }

    private String last() {
        // The path and query of the newest request the server logged.
        return server.requests().get(server.requests().size() - 1);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Alternates idling the main looper and sleeping 100 ms for at most 50 rounds, about 5 s;
        // the final idle delivers anything posted by the last background step even when the
        // condition already held.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
