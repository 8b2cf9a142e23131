package net.youmi.android;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

        assertEquals(60000L, AdManager.requestAd(activity, adView));
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void requestWithPermissionsAsksTheServerForAnAd() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AdManager.requestAd(activity, new AdView(activity));

        assertTrue(server.requests().toString(), server.requests().get(0).startsWith("/site?"));
    }
}
