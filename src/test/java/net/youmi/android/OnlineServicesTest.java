/*
 * Tests the online services of AdManager against the local server: the app update check, online
 * config lookup and the NTP date check. Each service has an async form, whose callback result is
 * collected by await while the main looper is idled, and a sync form that returns its answer
 * directly. setUp calls init with app id "app" and version "1.0", and both reappear in the request
 * paths checked here. Two tests point the client elsewhere through the sdk.server and sdk.ntp
 * system properties to see the fallback answers.
 */
package net.youmi.android;

import android.app.Activity;
import android.os.Looper;

import net.youmi.android.update.AppUpdateInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicReference;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlineServicesTest {

    private StubServer server;
    private AdManager adManager;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // The app id "app" and version "1.0" given here are the aid and ver values that the config
        // and update requests must carry.
        AdManager.init("app", "secret", 30, true, "1.0");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adManager = new AdManager(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Idles the main looper until the callback has set the result, for up to five seconds. */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // Up to 50 rounds with a 100 ms sleep, about five seconds in all. A callback that delivers
        // null looks the same as no callback and simply runs out the time.
        for (int i = 0; i < 50 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return result.get();
    }

    @Test
    public void updateCheckGivesTheServersNewVersionOnTheMainThread() throws Exception {
        AtomicReference<AppUpdateInfo> result = new AtomicReference<>();
        adManager.asyncCheckAppUpdate(info -> {
            // The update callback must be delivered on the main looper, not on the thread that
            // made the request.
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            result.set(info);
        });

        AppUpdateInfo info = await(result);

        assertEquals("2.0", info.getVersionName());
        // The download address in the reply is built from the server's own base, so it is compared
        // against server.base().
        assertEquals(server.base() + "/update.apk", info.getUrl());
        // The update request names the app's package and the version given to init.
        assertTrue(server.requests().toString(),
                server.requests().contains("/update?pn=" + RuntimeEnvironment.getApplication().getPackageName() + "&ver=1.0"));
    }

    @Test
    public void updateCheckWhoseRequestFailsGivesNull() {
        // Points the client at a path that the server does not answer, so the request fails.
        System.setProperty("sdk.server", server.base() + "/missing");

        assertNull(adManager.syncCheckAppUpdate());
    }

    @Test
    public void onlineConfigGivesTheServersValueForTheKey() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        // Key and value are joined into one string so a single reference checks both of them.
        adManager.asyncGetOnlineConfig("welcome", (key, value) -> result.set(key + "=" + value));

        assertEquals("welcome=hello from the online config", await(result));
        assertTrue(server.requests().toString(), server.requests().contains("/config?aid=app&key=welcome"));
    }

    @Test
    public void onlineConfigWithoutTheKeyGivesTheDefault() {
        assertEquals("fallback", adManager.syncGetOnlineConfig("absent", "fallback"));
    }

    @Test
    public void ntpCheckComparesTheServersTimeWithTheDate() throws Exception {
        AtomicReference<Boolean> result = new AtomicReference<>();
        adManager.asyncCheckIsReachNtpTime(2020, 1, 1, result::set);

        assertTrue(await(result));
        // The server logs an answered NTP query as "ntp" in its request list.
        assertTrue(server.requests().contains("ntp"));
        // A date far in the future is not reached yet by the server's time.
        assertFalse(adManager.syncCheckIsReachNtpTime(2999, 1, 1));
    }

    @Test
    public void ntpCheckWithoutAnAnswerGivesFalse() throws Exception {
        // A UDP socket bound to a free loopback port that never replies; closing it at the end of
        // the block frees the port.
        try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            System.setProperty("sdk.ntp", silent.getLocalAddress().getHostAddress() + ":" + silent.getLocalPort());

            assertFalse(adManager.syncCheckIsReachNtpTime(2020, 1, 1));
        }
    }
}
