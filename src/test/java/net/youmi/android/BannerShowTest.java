/*
 * Robolectric tests that drive the banner the way a host does. Each test has the local server
 * answer "/site" with a JSON ad reply, grants the permissions, calls init and puts an AdView in
 * the activity's layout. The paused main looper is then run through BannerTesting.waitFor or run
 * until the expected view or text appears. The replies carry rqivsec 1, so the loop loads again
 * about a second later, and a test can change the reply partway through to watch the next ad
 * replace the shown one. setUp and tearDown reset AdManager's static state on both sides of each
 * test, because that state survives between tests in one sandbox.
 */
package net.youmi.android;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileInputStream;
import java.util.List;
import java.util.Properties;

import server.StubServer;

import static net.youmi.android.BannerTesting.ad;
import static net.youmi.android.BannerTesting.shownText;
import static net.youmi.android.BannerTesting.textAd;
import static net.youmi.android.BannerTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Image, icon and GIF ads, transitions, colours, teardown and the launch-time record, from the host's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerShowTest {

    /**
     * A new server for each test; a test can replace its reply for a path at any time and read its
     * log of requested paths.
     */
    private StubServer server;
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Clears the last load time, the loading and requesting flags and the cached ad, so an ad
        // or load left by an earlier test cannot appear in this one.
        BannerTesting.reset();
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        // Destroying the activity comes first; awaitRefreshEnd then interrupts any thread that is
        // running RefreshRunnable and joins it for up to five seconds, so no sleeping refresh loop
        // carries a load into the next test.
        controller.pause().stop().destroy();
        BannerTesting.awaitRefreshEnd();
        BannerTesting.reset();
        server.stop();
    }

    /** The host's start with the permissions granted: init and the banner in the activity's layout. */
    private AdView show(AdView adView) {
        // The test without permissions relies on the loop requesting nothing when these are
        // missing, so the three are granted before init starts the loop.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
        AdManager.init("app", "secret", 1, true);
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(adView);
        // Setting the layout as content attaches the banner to the activity's window, as a host's
        // layout would.
        activity.setContentView(layout);
        return adView;
    }

    /** The visible view of that type under the view, or null. */
    private static <T extends View> T visible(View view, Class<T> type) {
        // An invisible or gone view hides its whole subtree, so an ad view that is left in the
        // layout but hidden counts as absent. The assertNull checks depend on this.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A view is matched before its children are searched, and the children are searched in
        // order, so the outermost and earliest visible match wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = visible(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void imageAdShowsItsImageAndAnUnfetchableImageLeavesTheBannerAsItWas() throws Exception {
        // Type 2 is an image ad; {{base}} in the reply is filled with the server's address, so the
        // image is fetched from the server too.
        server.reply("/site", ad(21, 2, "picture", "{{base}}/ad-image.png"));
        AdView adView = show(new AdView(activity));

        // The image is fetched off the main thread, so the test polls for up to five seconds of
        // real time, idling the looper every 20 ms.
        assertTrue(waitFor(5000, () -> visible(adView, ImageAdView.class) != null));
        ImageAdView image = visible(adView, ImageAdView.class);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The shown bitmap is sized to the banner's ad width and height, and the served image's
        // known colour is checked at its centre.
        assertEquals(adView.getAdW(), bitmap.getWidth());
        assertEquals(adView.getAdH(), bitmap.getHeight());
        assertEquals(0xff1e60d0, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));

        // Replacing the reply makes the reload that rqivsec 1 triggers about a second later fetch
        // an image that the server does not have.
        server.reply("/site", ad(22, 2, "lost", "{{base}}/missing.png"));
        assertTrue(waitFor(5000, () -> server.requests().contains("/missing.png")));
        // Runs 500 ms more after the failed fetch so that any handling of the failure finishes
        // before the checks.
        BannerTesting.run(500);
        // The same view holding the same bitmap shows that the failed ad neither replaced the
        // image nor cleared it.
        assertSame(image, visible(adView, ImageAdView.class));
        assertSame(bitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void iconAdShowsIconAndTextAndWithoutItsIconShowsAsText() throws Exception {
        server.reply("/site", ad(31, 3, "with icon", "{{base}}/ad-icon.png"));
        AdView adView = show(new AdView(activity));

        // Type 3 is an icon ad: an image view and a text view inside an IconAdView.
        assertTrue(waitFor(5000, () -> visible(adView, IconAdView.class) != null));
        IconAdView icon = visible(adView, IconAdView.class);
        assertNotNull(visible(icon, ImageView.class).getDrawable());
        assertEquals("with icon", visible(icon, TextView.class).getText().toString());

        // An icon ad whose icon cannot be fetched must fall back to a text ad: the IconAdView is
        // hidden or gone, and a TextAdView shows the text.
        server.reply("/site", ad(32, 3, "no icon", "{{base}}/missing.png"));
        assertTrue(waitFor(5000, () -> "no icon".equals(shownText(adView))));
        assertNull(visible(adView, IconAdView.class));
        assertNotNull(visible(adView, TextAdView.class));
    }

    @Test
    public void gifAdPlays() throws Exception {
        server.reply("/site", ad(41, 4, "moving", "{{base}}/ad.gif"));
        AdView adView = show(new AdView(activity));

        assertTrue(waitFor(5000, () -> visible(adView, GifAdView.class) != null));
        assertTrue(server.requests().contains("/ad.gif"));
        Object gif = visible(adView, GifAdView.class).getDrawable();
        // The message shows the drawable's class if the check fails; the drawable must be
        // Animatable and already running.
        assertTrue(String.valueOf(gif), gif instanceof Animatable && ((Animatable) gif).isRunning());
    }

    @Test
    public void theTenTransitionsPlayEachWithADuration() throws Exception {
        // No permissions: the loop asks nothing, and the ads below are shown as the loop shows them.
        AdView adView = new AdView(activity);
        // Content is set without init, so no load starts; displayAd alone decides what is shown.
        activity.setContentView(adView);
        // Eleven ads, one more than the ten transitions in the pool; the checks below require
        // every pair's in-animation to have started.
        for (int id = 1; id <= 11; id++) {
            AdItem item = new AdItem();
            item.populate(activity, id, "s" + id, "ad " + id, "", "", 1, 1);
            adView.displayAd(item);
            // Running 100 ms lets the posted transition and text change take effect before the
            // shown text is read.
            BannerTesting.run(100);
            assertEquals("ad " + id, shownText(adView));
        }

        // The transition pool is a private field of AdLayout, read by reflection from the banner's
        // first child, which is that layout.
        java.lang.reflect.Field pool = AdLayout.class.getDeclaredField("transitionPool");
        pool.setAccessible(true);
        List<?> pairs = (List<?>) pool.get(adView.getChildAt(0));
        assertEquals(10, pairs.size());
        for (Object o : pairs) {
            AnimationPair pair = (AnimationPair) o;
            assertTrue(pair.inAnimation.hasStarted());
            // A positive duration hint shows that every in- and out-animation actually runs over
            // time.
            assertTrue(pair.inAnimation.computeDurationHint() > 0);
            assertTrue(pair.outAnimation.computeDurationHint() > 0);
        }
    }

    @Test
    public void coloursAndTransparencyReachTheBackgroundAndTheText() throws Exception {
        // Background colour, text colour and transparency 128 are passed in the constructor;
        // assertColours expects exactly these values.
        assertColours(new AdView(activity, 0xff2040c0, 0xffffff00, 128));
    }

    @Test
    public void xmlAttributesReachTheBackgroundAndTheText() throws Exception {
        // the host's layout sets the same three values in its own package namespace (res/layout/banner.xml)
        int banner = activity.getResources().getIdentifier("banner", "layout", activity.getPackageName());
        // The layout is found by name at run time and inflated with no parent, so only its XML
        // attributes set the colours.
        assertColours((AdView) LayoutInflater.from(activity).inflate(banner, null));
    }

    /** Background 0xff2040c0 at transparency 128 and text 0xffffff00. */
    private static void assertColours(AdView adView) {
        // The banner's first child is the layout whose background is a bitmap made from the colour
        // and the transparency.
        View layout = adView.getChildAt(0);
        Bitmap bitmap = ((BitmapDrawable) layout.getBackground()).getBitmap();
        // below the highlight: the background colour at the given transparency
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() * 3 / 4);
        // A tolerance of 2 on each channel allows for rounding when the colour is blended at the
        // given alpha.
        assertEquals(128, Color.alpha(pixel), 2);
        assertEquals(0x20, Color.red(pixel), 2);
        assertEquals(0x40, Color.green(pixel), 2);
        assertEquals(0xc0, Color.blue(pixel), 2);
        // The layout's first child is the AdContainer, whose text view carries the text colour.
        AdContainer container = (AdContainer) ((ViewGroup) layout).getChildAt(0);
        assertEquals(0xffffff00, container.textView.getCurrentTextColor());
    }

    @Test
    public void onDestroyStopsTheLoopAndReleasesTheViews() throws Exception {
        server.reply("/site", textAd(51, "going"));
        AdView adView = show(new AdView(activity));
        assertTrue(waitFor(5000, () -> "going".equals(shownText(adView))));
        // The container is captured before destroy, so its text can still be checked after the
        // banner drops its children.
        AdContainer container = (AdContainer) ((AdLayout) adView.getChildAt(0)).current;

        adView.onDestroy();
        // The first 1200 ms exceed the one-second reload interval and let any load already under
        // way finish; after that, the request count must stay the same for two more seconds.
        BannerTesting.run(1200);
        int asked = server.requests().size();
        BannerTesting.run(2000);
        assertEquals(server.requests().toString(), asked, server.requests().size());
        assertEquals(0, adView.getChildCount());
        assertEquals("", container.textView.getText().toString());
    }

    @Test
    public void eachLoadRecordsTheLaunchTime() throws Exception {
        // In whole seconds, matching the recorded value, so a launch in the same second still
        // passes the range check.
        long before = System.currentTimeMillis() / 1000;
        server.reply("/site", textAd(61, "recorded"));
        AdView adView = show(new AdView(activity));
        assertTrue(waitFor(5000, () -> "recorded".equals(shownText(adView))));

        Properties record = new Properties();
        // The record is a properties file in the app's private files, read back by the file name
        // and key used here.
        try (FileInputStream in = activity.openFileInput("6B6DA94B758249A59AB92CFA1A855349")) {
            record.load(in);
        }
        long recorded = Long.parseLong(record.getProperty("244E323803A84B9CAB38E2CB7FEE1DF0"));
        assertTrue(recorded >= before && recorded <= System.currentTimeMillis() / 1000);
    }
}
