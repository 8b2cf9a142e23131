/*
 * Drives taps on the banner and its follow-up screens in a Robolectric activity against a
 * StubServer, then checks the started intents, the dialogs and the requests the server logged.
 * showBanner scripts the /site reply with an open mode and waits for the first /device request;
 * tapBanner clicks the banner's first child. The helpers await, nextIntent and nextDialog pump the
 * main looper until an asynchronous result shows. tappable finds detail-page views by the class of
 * their click listener. Counting logged requests after two taps checks that each tracking or
 * report request is sent only once.
 */
package net.youmi.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taps on the banner in its three open modes, and on the detail page's actions, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdClickTest {

    private StubServer server;
    /**
     * Set only by showBanner; each test calls it directly or through openPopup, so tearDown can
     * destroy it.
     */
    private ActivityController<Activity> controller;
    private Activity activity;
    private AdView adView;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
        AdManager.lastLoadTime = 0; // another test class may have loaded an ad a moment ago
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /** The host: AdManager.init and an AdView, with an ad of this open mode served at /site. */
    private void showBanner(int opentype, String url) throws Exception {
        // The ad's url holds {{base}}, which the tests expect back as server.base(), so
        // landing.html becomes server.base() + "/landing.html"; opentype picks what a tap does
        // here: 1 a browser intent, 2 the detail popup, 3 the image dialog.
        server.reply("/site", "{\"result\":{\"code\":0,\"msg\":\"\"},\"data\":{\"adid\":101,\"sd\":\"s101\","
                + "\"text\":\"Stand-in ad\",\"url\":\"{{base}}/" + url + "\",\"type\":1,\"opentype\":" + opentype + "}}");
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        // The final true is test mode, as BannerLoadTest checks through isInTestMode.
        AdManager.init("app", "secret", 30, true);
        adView = new AdView(activity);
        activity.setContentView(adView);
        // The /device request follows a load, so once it is logged the banner holds the ad and a
        // tap has something to act on.
        await(() -> server.requests().stream().anyMatch(r -> r.startsWith("/device")));
    }

    private void tapBanner() {
        // Child 0 is the banner's layout, the view that takes the tap.
        adView.getChildAt(0).performClick();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times with 50 ms sleeps, about five seconds, idling the main looper
        // each round so results posted from worker threads run; it never fails on timeout, and the
        // callers' asserts do that instead.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextIntent() throws InterruptedException {
        Intent[] found = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so successive calls yield the
        // started intents in order; the array lets the lambda hand the intent out.
        await(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(server.requests().toString(), found[0]);
        return found[0];
    }

    /** The latest dialog that is not the progress dialog, once one shows. */
    private static AlertDialog nextDialog(AlertDialog previous) throws InterruptedException {
        await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // The ProgressDialog shown while the detail loads is also an AlertDialog, so it is
            // skipped; previous lets a caller wait for a second dialog while the first still
            // shows.
            return d != null && d != previous && !(d instanceof ProgressDialog) && d.isShowing();
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != previous && !(dialog instanceof ProgressDialog));
        return dialog;
    }

    private int count(String request) {
        return Collections.frequency(server.requests(), request);
    }

    private int countStartingWith(String prefix) {
        return (int) server.requests().stream().filter(r -> r.startsWith(prefix)).count();
    }

    /** The /app report of one detail action, as the SDK builds it. */
    private String report(String id, int type) throws Exception {
        // Uses the SDK's own RequestBuilder with ad id 101, the adid that showBanner serves; for
        // example, report("10086", 0) is the dial action's report.
        return "/app" + RequestBuilder.buildEventParams(activity, 101, id, type) + "&src=3";
    }

    private static List<View> all(View root, List<View> found) {
        found.add(root);
        // Depth-first, parent before children, which gives the page order that tappable relies on.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            all(((ViewGroup) root).getChildAt(i), found);
        }
        return found;
    }

    private static List<View> all(Dialog dialog) {
        return all(dialog.getWindow().getDecorView(), new ArrayList<View>());
    }

    /** The views of the dialog that this listener type answers, in page order. */
    private static List<View> tappable(Dialog dialog, Class<?> listener) {
        // isInstance is false for a null listener, so views without one drop out.
        return all(dialog).stream().filter(v -> listener.isInstance(shadowOf(v).getOnClickListener()))
                .collect(Collectors.toList());
    }

    private static boolean shows(Dialog dialog, String text) {
        return all(dialog).stream().anyMatch(v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
    }

    private AlertDialog openPopup() throws Exception {
        showBanner(2, "landing.html");
        tapBanner();
        return nextDialog(null);
    }

    @Test
    public void browserModeOpensTheLinkAndTracksTheFirstTapOnly() throws Exception {
        showBanner(1, "landing.html");

        tapBanner();
        Intent first = nextIntent();
        tapBanner();
        Intent second = nextIntent();
        // Tracking is sent asynchronously, so the count is read only once a /channel request is
        // logged, after both taps.
        await(() -> countStartingWith("/channel") > 0);

        assertEquals(Intent.ACTION_VIEW, first.getAction());
        assertEquals(server.base() + "/landing.html", first.getDataString());
        assertEquals(first.getDataString(), second.getDataString());
        assertEquals(1, countStartingWith("/channel"));
    }

    @Test
    public void popupShowsTheDetailPageWithItsImageAndClosesTheProgressDialog() throws Exception {
        AlertDialog popup = openPopup();

        assertTrue(shows(popup, "\nStand-in shop\n"));
        assertEquals("Stand-in detail", shadowOf(popup).getTitle().toString());
        assertTrue(server.requests().contains("/header.png"));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ProgressDialog).findFirst().get();
        assertEquals(5 + 25 + 15 + 25, progress.getProgress()); // the detail request's steps, then the image
        assertFalse(progress.isShowing());
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // the close button
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
    }

    @Test
    public void popupWithAnUnreadableDetailOpensTheLinkAndClosesTheProgressDialog() throws Exception {
        // In popup mode /channel serves the detail; a body that cannot be read makes the tap fall
        // back to opening the ad's link.
        server.reply("/channel", "not a detail");
        showBanner(2, "landing.html");

        tapBanner();
        Intent intent = nextIntent();

        assertEquals(server.base() + "/landing.html", intent.getDataString());
        // No dialog may stay open, the progress dialog included.
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void imageModeShowsTheImageWithTheAdTitleAndTracksOnce() throws Exception {
        showBanner(3, "image.png");

        tapBanner();
        AlertDialog first = nextDialog(null);
        tapBanner();
        // The second tap must show a new dialog, not reuse the first.
        nextDialog(first);
        await(() -> countStartingWith("/channel") > 0);

        assertEquals("Stand-in ad", shadowOf(first).getTitle().toString());
        assertTrue(all(first).stream().anyMatch(v -> v instanceof ImageView
                && ((ImageView) v).getDrawable() instanceof BitmapDrawable));
        // The image is fetched on each tap, twice, while the /channel tracking request is sent
        // once.
        assertEquals(2, count("/image.png"));
        assertEquals(1, countStartingWith("/channel"));
    }

    @Test
    public void detailActionsOpenTheirTargetsAndReportEachOnce() throws Exception {
        AlertDialog popup = openPopup();
        View dial = tappable(popup, DialClickListener.class).get(0);
        View sms = tappable(popup, SmsClickListener.class).get(0);
        View download = tappable(popup, LinkClickListener.class).get(0);
        View wap = tappable(popup, UrlClickListener.class).get(0);
        View search = tappable(popup, SearchClickListener.class).get(0);
        tappable(popup, FillDefaultTextListener.class).get(0).performClick(); // the empty field takes the keyword

        List<Intent> intents = new ArrayList<Intent>();
        // Each action is tapped twice in the same order, so intents 0 to 4 are the first round and
        // the count check below covers the second round's reports.
        for (View action : new View[] {dial, sms, download, wap, search, dial, sms, download, wap, search}) {
            action.performClick();
            intents.add(nextIntent());
        }
        // The second argument is each action's report type: dial 0, sms 1, download 3, wap 4,
        // search 5; type 2 is the map, checked in the next test.
        List<String> reports = List.of(report("10086", 0), report("10086", 1), report("D1", 3), report("W1", 4),
                report("S1", 5));
        await(() -> server.requests().containsAll(reports));

        assertEquals("10086", ((TextView) dial).getText().toString());
        assertEquals(Intent.ACTION_DIAL, intents.get(0).getAction());
        assertEquals("tel:10086", intents.get(0).getDataString());
        assertEquals(Intent.ACTION_SENDTO, intents.get(1).getAction());
        assertEquals("smsto:10086", intents.get(1).getDataString());
        assertEquals("hello", intents.get(1).getStringExtra("sms_body"));
        assertEquals(server.base() + "/landing.html?dl=1", intents.get(2).getDataString());
        assertEquals(server.base() + "/landing.html?wap=1", intents.get(3).getDataString());
        assertEquals(server.base() + "/landing.html?q=stand+in", intents.get(4).getDataString());
        for (String report : reports) {
            assertEquals(report, 1, count(report));
        }
    }

    @Test
    public void mapTapsShowTheStaticMapOrOpenTheMapViewAndReportOnce() throws Exception {
        AlertDialog popup = openPopup();
        // The first map view in page order shows the static map in a dialog; the second opens a
        // map view by intent.
        List<View> maps = tappable(popup, MapClickListener.class);

        maps.get(0).performClick();
        // Waits for a dialog other than the popup, which is still showing.
        AlertDialog map = nextDialog(popup);
        maps.get(1).performClick();
        Intent view = nextIntent();
        // A second tap on the same map checks that its report is still sent once.
        maps.get(1).performClick();
        nextIntent();
        String shop = report("L1", 2);
        String depot = report("L2", 2);
        await(() -> server.requests().contains(shop) && server.requests().contains(depot));

        assertEquals("Shop", shadowOf(map).getTitle().toString());
        assertTrue(server.requests().contains("/map.png"));
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString(), view.getDataString().endsWith("?q=31.2,121.5(Depot)"));
        assertEquals(1, count(shop));
        assertEquals(1, count(depot));
    }
}
