/*
 * Checks the text banner's load loop from the host's side. Each test scripts /site replies on a
 * StubServer, calls AdManager.init, attaches an AdView through show, and then polls with waitFor
 * until the shown text, the listener counts or the server's request log reach what is expected.
 * BannerTesting holds shared state that is reset before and after each test. tearDown first waits
 * for the banner's refresh to end, so a load still running does not reach the reset or the stopped
 * server.
 */
package net.youmi.android;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

import server.StubServer;

import static net.youmi.android.BannerTesting.count;
import static net.youmi.android.BannerTesting.shownText;
import static net.youmi.android.BannerTesting.textAd;
import static net.youmi.android.BannerTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The text banner from the host's start: init, an AdView in the activity's layout, the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BannerLoadTest {

    private StubServer server;
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        BannerTesting.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        BannerTesting.awaitRefreshEnd();
        BannerTesting.reset();
        server.stop();
    }

    /** What a host does: the banner in the activity's layout, which attaches it and starts its loop. */
    private AdView show(AdListener listener) {
        AdView adView = new AdView(activity);
        adView.setAdListener(listener);
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(adView);
        activity.setContentView(layout);
        return adView;
    }

    @Test
    public void initSettingsReachTheRequestsEncoded() throws Exception {
        server.reply("/site", textAd(7, "seven"));
        // The fifth argument is sent as ver=2.0 below.
        AdManager.init("app-1", "sec-1", 1, true, "2.0");
        show(null);

        assertTrue(waitFor(5000, () -> count(server.requests(), "/device") > 0));
        // For textAd(7, ...) the plain parameters carry the secret, the version, test=1 from the
        // true flag, an empty did, the package and sd=s7; ParamEncoder encodes them with the ad id
        // 7, and they travel in p next to aid and id.
        String plain = "sec=sec-1&ver=2.0&test=1&did=&pn=" + activity.getPackageName() + "&sd=s7";
        String expected = "/device?aid=app-1&id=7&p=" + ParamEncoder.encodeParams(plain, 7) + "&src=3";
        assertTrue(server.requests().toString(), server.requests().contains(expected));
        assertTrue(AdManager.isInTestMode(activity));
    }

    @Test
    public void attachedBannerShowsTheAdReshowsItAndReplacesItWithANewOne() throws Exception {
        server.reply("/site", textAd(1, "first"));
        AdManager.init("app", "secret", 1, true);
        AdView adView = show(null);

        assertTrue(waitFor(5000, () -> "first".equals(shownText(adView))));
        AdLayout layout = (AdLayout) adView.getChildAt(0);
        // Kept to check by identity that reloading the same ad leaves this view in place.
        AnimatedView shown = layout.current;
        int loads = count(server.requests(), "/site");
        // Waits for a further /site request, a reload of the same ad, before checking that nothing
        // was swapped.
        assertTrue(waitFor(5000, () -> count(server.requests(), "/site") > loads));
        BannerTesting.run(300);
        assertEquals("first", shownText(adView));
        assertSame(shown, layout.current);

        // Changing the reply makes the next load bring ad 2, which must replace the view and hide
        // the old container's text.
        server.reply("/site", textAd(2, "second"));
        assertTrue(waitFor(5000, () -> "second".equals(shownText(adView))));
        assertNotSame(shown, layout.current);
        assertEquals(View.GONE, ((AdContainer) shown).textView.getVisibility());
    }

    @Test
    public void listenerHearsEachLoadAndAnUnreachableServer() throws Exception {
        server.reply("/site", textAd(3, "three"));
        AdManager.init("app", "secret", 1, true);
        AtomicInteger received = new AtomicInteger();
        AtomicInteger failed = new AtomicInteger();
        show(new AdListener() {
            @Override
            public void onReceiveAd() {
                received.incrementAndGet();
            }

            @Override
            public void onConnectFailed() {
                failed.incrementAndGet();
            }
        });

        assertTrue(waitFor(5000, () -> received.get() > 0));
        assertEquals(0, failed.get());
        // Points the SDK at loopback port 1, where the test relies on no server listening, so the
        // next load fails and onConnectFailed is heard.
        System.setProperty("sdk.server", "http://127.0.0.1:1");
        assertTrue(waitFor(5000, () -> failed.get() > 0));
    }

    @Test
    public void eachLoadReportsAnImpressionAndProductionReportsTheStartOnce() throws Exception {
        server.reply("/site", textAd(4, "four"));
        // false is production mode, in which the start report /sdk is expected exactly once and
        // before any other request.
        AdManager.init("app", "secret", 1, false);
        show(null);

        // Two loads and two impressions are awaited so that the single /sdk request is checked
        // across more than one load.
        assertTrue(waitFor(8000, () -> count(server.requests(), "/site") >= 2));
        assertTrue(waitFor(3000, () -> count(server.requests(), "/device") >= 2));
        assertEquals(server.requests().toString(), 1, count(server.requests(), "/sdk"));
        assertTrue(server.requests().toString(), server.requests().get(0).startsWith("/sdk?"));
    }

    @Test
    public void testModeSendsNoStartReport() throws Exception {
        server.reply("/site", textAd(5, "five"));
        AdManager.init("app", "secret", 1, true);
        show(null);

        assertTrue(waitFor(5000, () -> count(server.requests(), "/device") > 0));
        assertTrue(AdManager.isInTestMode(activity));
        assertEquals(server.requests().toString(), 0, count(server.requests(), "/sdk"));
        // Calling init again with false turns test mode off for the same context.
        AdManager.init("app", "secret", 1, false);
        assertFalse(AdManager.isInTestMode(activity));
    }
}
