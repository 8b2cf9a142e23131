/*
 * Exercises the wall from the host's side: init and its permission self-check, showOffers and
 * showOffers_forTab opening YoumiOffersActivity for each of the three types, the refusals with
 * their log lines, both error pages and their links, checkStatus, and the currency name. setUp
 * starts the server, grants the permissions, clears the SDK's static caches and builds a plain
 * host activity. open() follows showOffers to the activity it started and returns its OffersView,
 * while count, links and logged read the server's request log, the error page's HTML and the
 * Offers log tag.
 */
package net.youmi.android.appoffers;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: init, the wall in its three types, its error pages, the status check and the currency name. */
@RunWith(RobolectricTestRunner.class)
public class OffersWallTest {

    /**
     * Granted in every test; single tests deny one to see the refusal or the self-check log.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private StubServer server;

    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // static state of the SDK outlives a test: the init reply kept per type, the cached manifest check
        for (int type = 0; type < 3; type++) {
            InitResult.cache(null, type);
        }
        ReflectionHelpers.setStaticField(YoumiOffersManager.class, "activityStatus", -1);
        // The host activity that each SDK call receives.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initKeepsTheCredentialsAndItsSelfCheckLogsAMissingPermission() {
        // Denied after setUp granted it, so this is the only permission missing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_WIFI_STATE);

        // init keeps key and secret even with a permission missing; the self-check only logs the
        // lack, and getUserId returns the secret.
        YoumiOffersManager.init(host, "app-1", "secret-1");

        assertEquals("app-1", OffersSettings.getRawAppKey());
        assertEquals("secret-1", OffersSettings.getUserId(host));
        assertTrue(logged("Fatal Error: Lack of android.permission.ACCESS_WIFI_STATE"));
    }

    /** Also the two SDK 35 faults: the raw task's array cast and the init queued behind the 35 s points task. */
    @Test
    public void eachTypeLoadsThePageOfItsOwnInitReplyAndRunsItsScriptOnceThePageHasFinished() throws Exception {
        for (int type = 0; type < 3; type++) {
            OffersView view = open(type);
            // the page's address carries the request id that the SDK sent inside the init's "p"
            String page = server.base() + "/wall?type=" + type + "&key=" + SessionPrefs.getRequestId();
            ShadowWebView web = shadowOf(view.webView);
            // Waits until the init answer has been applied and the page loaded.
            waitFor(() -> page.equals(web.getLastLoadedUrl()));
            assertEquals(page, web.getLastLoadedUrl());
            // Exactly one init request per type.
            assertEquals(1, count("/init?type=" + type));
            // a call that sends the key read from the address, as wall.html does, is answered
            String key = Uri.parse(web.getLastLoadedUrl()).getQueryParameter("key");
            JsInterface bridge = (JsInterface) web.getJavascriptInterface("youmisdk");
            // The same answer that action 13 gives in JsBridgeTest.
            assertEquals("{\"c\":0,\"d\":211,\"e\":1}", bridge.a("{\"a\":13,\"b\":\"" + key + "\"}"));

            // While the page loads the top bar shows; finishing the wall page hides it and loads
            // showWall with the type.
            web.getWebChromeClient().onProgressChanged(view.webView, 50);
            assertEquals(View.VISIBLE, view.topBar.getVisibility());
            web.getWebViewClient().onPageFinished(view.webView, page);
            assertEquals(View.GONE, view.topBar.getVisibility());
            assertEquals("javascript:showWall(" + type + ")", web.getLastLoadedUrl());

            // another page of the wall finishing does not run the script again
            view.webView.loadUrl(page + "&more");
            web.getWebViewClient().onPageFinished(view.webView, page + "&more");
            // The extra page stays the last one loaded, so no script followed it.
            assertEquals(page + "&more", web.getLastLoadedUrl());
        }

        // the reply is kept per type: the wall opens again without asking
        OffersView again = open(0);
        // Same URL with the same request id, and the count of init requests for type 0 is still
        // one.
        assertEquals(server.base() + "/wall?type=0&key=" + SessionPrefs.getRequestId(),
                shadowOf(again.webView).getLastLoadedUrl());
        assertEquals(1, count("/init?type=0"));
    }

    @Test
    public void theLoadingViewShowsWhileTheInitRuns() throws Exception {
        // With this init reply the view loads HTML data and not a URL, which is what the wait
        // below looks for.
        server.reply("/init", "{\"c\":1}");
        ActivityController<YoumiOffersActivity> wall = Robolectric.buildActivity(YoumiOffersActivity.class,
                YoumiOffersManager.showOffers_forTab(host, 1)).create();
        OffersView view = (OffersView) wall.get().offersPage;
        // the init's answer reaches the view through the main looper, which has not run yet
        assertEquals(View.VISIBLE, view.loadingView.getVisibility());

        // Starting the activity and letting the looper run delivers the answer, which hides the
        // loading view.
        wall.start().resume().visible();
        waitFor(() -> shadowOf(view.webView).getLastLoadDataWithBaseURL() != null);
        assertEquals(View.GONE, view.loadingView.getVisibility());
    }

    @Test
    public void showOffersForTabReturnsTheIntentThatOpensTheWall() throws Exception {
        // showOffers_forTab only builds the intent; nothing is started on the host, and the caller
        // starts the activity itself.
        Intent intent = YoumiOffersManager.showOffers_forTab(host, YoumiOffersManager.TYPE_REWARDLESS_FEATUREDAPP);

        YoumiOffersActivity wall = Robolectric.buildActivity(YoumiOffersActivity.class, intent).setup().get();
        OffersView view = (OffersView) wall.offersPage;
        waitFor(() -> shadowOf(view.webView).getLastLoadedUrl() != null);
        // TYPE_REWARDLESS_FEATUREDAPP appears as type 2 in the page URL.
        assertEquals(server.base() + "/wall?type=2&key=" + SessionPrefs.getRequestId(),
                shadowOf(view.webView).getLastLoadedUrl());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void anInvalidTypeIsRefusedWithItsLogLine() {
        // Types run from 0 to 2: 3 makes showOffers answer false and -1 makes showOffers_forTab
        // answer null.
        assertFalse(YoumiOffersManager.showOffers(host, 3));
        assertNull(YoumiOffersManager.showOffers_forTab(host, -1));
        assertTrue(logged("Fatal Error [showOffers] error param requestType => 3"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aMissingActivityDeclarationIsRefusedWithItsLogLine() {
        // Removing the declaration makes the manifest check fail; setUp reset the cached result so
        // the check runs again.
        shadowOf(host.getPackageManager()).removeActivity(new ComponentName(host, YoumiOffersActivity.class));

        assertFalse(YoumiOffersManager.showOffers(host, 0));
        assertTrue(logged("Fatal Error: Lack of net.youmi.android.appoffers.YoumiOffersActivity"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aMissingPermissionIsRefusedWithItsLogLine() {
        // Unlike init, which only logs a missing permission, showOffers refuses to open the wall.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);

        assertFalse(YoumiOffersManager.showOffers(host, 0));
        assertTrue(logged("Fatal Error: Lack of android.permission.READ_PHONE_STATE"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void theActivityFinishesOnAnIntentOfAnotherSession() {
        Intent intent = YoumiOffersManager.showOffers_forTab(host, 0);
        // Overwrites the session extra that the intent carries with another value.
        intent.putExtra("f9ac68d95f80601f4fdd673ae0bc3dd9", "another session");

        YoumiOffersActivity wall = Robolectric.buildActivity(YoumiOffersActivity.class, intent).setup().get();

        // The activity finishes before building its page, so offersPage stays null.
        assertTrue(wall.isFinishing());
        assertNull(wall.offersPage);
    }

    @Test
    public void aFailedInitShowsTheErrorPageWhoseLinksRetryAndOpenTheWirelessSettings() throws Exception {
        // A success code without a url cannot open the wall, so the view loads the error page as
        // HTML data.
        server.reply("/init", "{\"c\":0}");
        OffersView view = open(0);
        ShadowWebView web = shadowOf(view.webView);
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        // Two links in page order: retry first, wireless settings second.
        List<String> links = links(web.getLastLoadDataWithBaseURL().data);
        assertEquals(2, links.size());
        JsInterface bridge = (JsInterface) web.getJavascriptInterface("youmisdk");

        // the other link opens the wireless settings
        assertEquals("{\"c\":0}", bridge.a(links.get(1)));
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(view.activity).getNextStartedActivity().getAction());

        // retry runs the init again, which now succeeds
        server.reply("/init", "{\"c\":0,\"url\":\"{{base}}/wall?type=0\"}");
        assertEquals("{\"c\":0}", bridge.a(links.get(0)));
        waitFor(() -> web.getLastLoadedUrl() != null);
        // Retry sent a second init request for type 0.
        assertEquals(2, count("/init?type=0"));
        // The reply's url is loaded as given, with the base filled in and no key added.
        assertEquals(server.base() + "/wall?type=0", web.getLastLoadedUrl());
    }

    @Test
    public void aPageThatFailsToLoadShowsTheErrorPageWhoseLinkReloadsTheWall() throws Exception {
        OffersView view = open(0);
        ShadowWebView web = shadowOf(view.webView);
        String page = server.base() + "/wall?type=0&key=" + SessionPrefs.getRequestId();
        waitFor(() -> page.equals(web.getLastLoadedUrl()));

        // Handing a connection error to the client makes it load the error page as HTML data.
        web.getWebViewClient().onReceivedError(view.webView, WebViewClient.ERROR_CONNECT, "refused", page);
        List<String> links = links(web.getLastLoadDataWithBaseURL().data);
        view.webView.loadUrl("about:blank"); // the shadow keeps the last loaded url: clear it

        // Its single link reloads the page URL without asking for a new init, as the count of one
        // shows.
        assertEquals("{\"c\":0}", ((JsInterface) web.getJavascriptInterface("youmisdk")).a(links.get(0)));
        assertEquals(page, web.getLastLoadedUrl());
        assertEquals(1, count("/init?type=0"));
    }

    /** With the wall open, whose 35 s points task holds the serial executor. */
    @Test
    public void checkStatusHandsTheStatusToTheNotifierOnTheMainThread() throws Exception {
        open(0);
        server.reply("/status", "{\"c\":0,\"status\":2}");
        final List<Object> heard = new ArrayList<Object>();
        CheckStatusNotifier notifier = new CheckStatusNotifier() {
            @Override
            public void onCheckStatusResponse(Context context, int status) {
                heard.add(status);
                // Records whether the callback ran on the main thread.
                heard.add(Looper.myLooper() == Looper.getMainLooper());
            }

            @Override
            public void onCheckStatusFailed(Context context) {
                heard.add("failed");
            }
        };

        // checkStatus answers true at once; the status arrives later through the notifier.
        assertTrue(YoumiOffersManager.checkStatus(host, notifier));
        waitFor(() -> !heard.isEmpty());

        assertEquals(2, heard.get(0));
        assertEquals(true, heard.get(1));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/status?")));
    }

    @Test
    public void theCurrencyNameIsTheDefaultUntilAnInitReplyNamesIt() throws Exception {
        // Clears the cached name so the default is read and not a name left by an earlier test.
        ReflectionHelpers.setStaticField(SessionPrefs.class, "currencyName", null);
        assertEquals("积分", YoumiPointsManager.getCurrencyName(host));

        OffersView view = open(1);
        waitFor(() -> shadowOf(view.webView).getLastLoadedUrl() != null);

        // After the type 1 init, the name comes from its reply.
        assertEquals("coins", YoumiPointsManager.getCurrencyName(host));
    }

    /** Opens the wall as a host does: showOffers, then the activity of the intent that it started. */
    private OffersView open(int type) {
        // The host must have started an activity, and its intent is the one the wall is built
        // from.
        assertTrue(YoumiOffersManager.showOffers(host, type));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        YoumiOffersActivity wall = Robolectric.buildActivity(YoumiOffersActivity.class, intent).setup().get();
        return (OffersView) wall.offersPage;
    }

    /** The bridge calls of the error page's links, in page order. */
    private static List<String> links(String html) {
        List<String> calls = new ArrayList<String>();
        // Captures the object literal inside each JSON.stringify(...) call; the pattern ends at
        // the first }, so a link's object cannot hold a nested one.
        Matcher m = Pattern.compile("JSON\\.stringify\\(\\s*(\\{[^}]*\\})\\s*\\)").matcher(html);
        while (m.find()) {
            calls.add(m.group(1));
        }
        return calls;
    }

    private int count(String request) {
        int n = 0;
        for (String r : server.requests()) {
            // Matches the request exactly or followed by more parameters, so counting /init?type=1
            // never takes in /init?type=10.
            if (r.startsWith(request + "&") || r.equals(request)) {
                n++;
            }
        }
        return n;
    }

    private static boolean logged(String message) {
        // Looks only at the Offers tag and compares prefixes, so text appended after the expected
        // message still matches.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Offers")) {
            if (item.msg.startsWith(message)) {
                return true;
            }
        }
        return false;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Same wait as in JsBridgeTest: at most 50 rounds of idling and 100 ms sleeps, then one
        // last idle for posts made meanwhile.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
