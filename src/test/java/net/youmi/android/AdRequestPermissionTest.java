/*
 * Checks that a banner request made while no permission is granted returns a wait of 60000 ms, one
 * minute, and sends nothing to the StubServer; unlike the other tests, this class grants no
 * permissions.
 */
package net.youmi.android;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdRequestPermissionTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        AdManager.init("app", "secret", 30, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void requestWithoutInternetPermissionWaitsAMinuteAndSendsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdView adView = new AdView(activity);

        // The AdView is never attached, so only this direct call could reach the server.
        assertEquals(60000L, AdManager.requestAd(activity, adView));
        assertTrue(server.requests().isEmpty());
    }
}
