/*
 * End-to-end tests of the offers wall's APK download (action 3), the install that follows it,
 * download links inside the wall page, and the video ad (action 4). setUp opens the wall the way a
 * host does, builds YoumiOffersActivity from the intent that showOffers started, waits for the
 * WebView to load the wall page, and takes the key from its address. call then sends JSON to the
 * page bridge on a thread of its own, with that key prepended. The local waitFor runs the main
 * looper one task at a time and records each script loaded into the page in page, and each
 * notification title in notified. The tests then check these records, the server's event requests,
 * the files in internal storage and the intents that were started.
 */
package net.youmi.android.appoffers;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: the wall's APK download (action 3), the install that follows, its page links and the video ad (action 4). */
@RunWith(RobolectricTestRunner.class)
public class DownloadAndVideoTest {

    /**
     * The bridge's answer when it accepts a request; the download or video then goes on in the
     * background.
     */
    private static final String OK = "{\"c\":0}";

    /**
     * The error text that the page gets in field "e" of a failed download, and the failed
     * notification's content text.
     */
    private static final String FAILED = "请检查网络设置并且重新下载!";

    private StubServer server;

    private Application app;

    private ActivityController<YoumiOffersActivity> wall;

    private OffersView view;

    /**
     * The shadow of the wall's WebView: it gives the last loaded URL, the download listener and
     * the bridge object.
     */
    private ShadowWebView web;

    /** The page's key, from the address of the wall page. */
    private String key;

    /** The scripts that the page was called with, in order. */
    private final List<String> page = new ArrayList<String>();

    /** The titles of the download notifications seen while the looper ran. */
    private final List<String> notified = new ArrayList<String>();

    /**
     * The APK's address on the server; its bytes must match the file the server serves there.
     */
    private String apk;

    private byte[] apkBytes;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // external storage is absent (Robolectric's default): files go to the app's internal storage
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        // Cached init results and the manager's static activity status survive between tests in
        // one sandbox, so they are cleared before the wall opens.
        for (int type = 0; type < 3; type++) {
            InitResult.cache(null, type);
        }
        ReflectionHelpers.setStaticField(YoumiOffersManager.class, "activityStatus", -1);
        apk = server.base() + "/offer.apk";
        // Read relative to the working directory; downloaded files are compared with these bytes.
        apkBytes = Files.readAllBytes(new File("stubs/server/data/offer.apk").toPath());

        // the wall as a host opens it, its page loaded
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // showOffers only starts the wall activity, so the wall is built from the intent that the
        // host's shadow recorded.
        assertTrue(YoumiOffersManager.showOffers(host, YoumiOffersManager.TYPE_REWARD_OFFERS));
        wall = Robolectric.buildActivity(YoumiOffersActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        view = (OffersView) wall.get().offersPage;
        web = shadowOf(view.webView);
        // The page address carries type=0 for reward offers and the key that every bridge call
        // must echo.
        waitFor(() -> web.getLastLoadedUrl() != null && web.getLastLoadedUrl().contains("/wall?type=0&key="));
        key = Uri.parse(web.getLastLoadedUrl()).getQueryParameter("key");
    }

    @After
    public void tearDown() {
        wall.destroy();
        server.stop();
    }

    @Test
    public void aPageDownloadFetchesTheApkWithProgressReportsItAndHandsItToTheInstaller() throws Exception {
        // Action 3 asks for an APK download: a is the offer id, c the name, f the package, g the
        // address and i the MD5 of the file.
        assertEquals(OK, call("{a:3,c:'onApk',d:{a:11,c:'Example game',f:'com.example.download',g:'" + apk
                + "',i:'" + md5(apkBytes) + "'}}"));
        // b:1 is the page's final success script, so by then the download and install hand-off are
        // over.
        waitFor(() -> page.contains("javascript:onApk({\"a\":11,\"b\":1});"));

        // The first script is a progress report, b:2 with a c field; the last one is the success
        // script.
        assertTrue(page.toString(), page.get(0).startsWith("javascript:onApk({\"a\":11,\"b\":2,\"c\":"));
        assertEquals("javascript:onApk({\"a\":11,\"b\":1});", page.get(page.size() - 1));
        // The in-progress notification carries the offer's name in its title, and notification(11)
        // shows it was removed once the download ended.
        assertTrue(notified.toString(), notified.contains("正在下载:Example game"));
        assertNull(notification(11));
        assertTrue(requested("/event?") && requested("&e=1&id=11&a=slot-0&b=1&pkg=com.example.download"));
        // The e=2 event is sent off the main thread, so it may arrive after the success script;
        // the test waits for it.
        waitFor(() -> requested("&e=2&id=11&a=slot-0&b=1&pkg=com.example.download")); // reported off the main thread
        assertTrue(requested("&e=2&id=11&a=slot-0&b=1&pkg=com.example.download"));

        Intent installer = shadowOf(wall.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer gets the downloaded file by path, and its bytes must equal the served APK.
        assertArrayEquals(apkBytes, Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
    }

    @Test
    public void anAddedPackageIsReportedOpenedAndItsApkDeletedAndThenOpensInsteadOfDownloading() throws Exception {
        String pkg = "com.example.install";
        assertEquals(OK, call("{a:3,c:'onApk',d:{a:12,c:'Example game',f:'" + pkg + "',g:'" + apk + "',i:'"
                + md5(apkBytes) + "'}}"));
        waitFor(() -> page.contains("javascript:onApk({\"a\":12,\"b\":1});"));
        // The installer intent's data path is the downloaded APK, which must exist until the
        // package is added.
        File file = new File(shadowOf(wall.get()).getNextStartedActivity().getData().getPath());
        assertTrue(file.exists());

        install(pkg);
        // The broadcast for the package makes the wall report b:3 and send event e=3, launch the
        // app, stop listening and delete the APK.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        waitFor(() -> page.contains("javascript:onApk({\"a\":12,\"b\":3});"));

        assertTrue(requested("&e=3&id=12&a=slot-0&b=1&pkg=" + pkg));
        assertEquals(pkg, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // No receiver is left for this package's broadcast.
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg))));
        assertFalse(file.exists());

        int fetched = server.requests().size();
        // With the package now installed, the same offer without an MD5 launches the app, and the
        // server receives no new request.
        assertEquals(OK, call("{a:3,c:'onApk',d:{a:12,c:'Example game',f:'" + pkg + "',g:'" + apk + "'}}"));
        assertEquals(pkg, shadowOf(wall.get()).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(fetched, server.requests().size());
    }

    @Test
    public void aRequestWithAMessageOpensTheAppThroughThePostInstallDialog() throws Exception {
        String pkg = "com.example.dialog";
        DownloadRequest request = new DownloadRequest();
        request.offerId = 13;
        request.packageName = pkg;
        request.message = "Open it to collect your coins";
        File file = new File(app.getFilesDir(), "dialog.apk");
        assertTrue(file.createNewFile());
        // Called directly with a message, so the install waits for the added package before
        // showing that message in a dialog.
        OfferInstaller.install(wall.get(), request, file, true, OfferDispatcher.getInstance());

        install(pkg);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        // Idling delivers the broadcast, which starts a YoumiOffersActivity; building that
        // activity is what shows the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        YoumiOffersActivity screen = Robolectric.buildActivity(YoumiOffersActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Open it to collect your coins", shadowOf(dialog).getMessage());
        // The positive button launches the package, finishes the screen and deletes the APK.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pkg, shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(screen.isFinishing());
        assertFalse(file.exists());
    }

    @Test
    public void aDownloadLinkOfTheWallPageBecomesAnApkDownload() throws Exception {
        // An APK link the WebView downloads is sent to the same downloader as action 3.
        web.getDownloadListener().onDownloadStart(apk, "Mozilla", null, "application/vnd.android.package-archive",
                apkBytes.length);
        // peek leaves the intent queued, so the next line can still take it.
        waitFor(() -> shadowOf(wall.get()).peekNextStartedActivity() != null);

        assertTrue(requested("/offer.apk"));
        Intent installer = shadowOf(wall.get()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertArrayEquals(apkBytes, Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
    }

    @Test
    public void aPageLinkThatAnswersAnErrorIsAFailedDownloadAndStartsNoInstaller() throws Exception {
        String missing = server.base() + "/missing.apk";
        web.getDownloadListener().onDownloadStart(missing, "Mozilla", null, "application/vnd.android.package-archive",
                0);
        // A server error ends in a failed notification titled with the file name taken from the
        // address.
        waitFor(() -> notified.contains("missing.apk 下载失败"));

        assertTrue(notified.toString(), notified.contains("missing.apk 下载失败"));
        assertNull(shadowOf(wall.get()).getNextStartedActivity());
        // Downloads are stored under the digest of their address, so no such file must remain.
        assertFalse(new File(app.getFilesDir(), DigestUtil.digest(missing)).exists());
    }

    @Test
    public void anApkWhoseMd5DiffersIsDroppedAndThePageHearsTheFailure() throws Exception {
        // An all-zero MD5 cannot match the served file, so the file is dropped after download.
        assertEquals(OK, call("{a:3,c:'onApk',d:{a:14,c:'Example game',f:'com.example.md5',g:'" + apk
                + "',i:'00000000000000000000000000000000'}}"));
        waitFor(() -> !page.isEmpty() && page.get(page.size() - 1).contains("\"b\":0"));

        assertEquals("javascript:onApk({\"a\":14,\"b\":0,\"e\":\"" + FAILED + "\"});", page.get(page.size() - 1));
        // The failed notification is posted under id 20000 plus the offer id, on a channel that
        // exists, with an immutable content intent.
        Notification failure = notification(14);
        assertEquals("Example game 下载失败", shadowOf(failure).getContentTitle());
        assertEquals(FAILED, shadowOf(failure).getContentText());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel(failure.getChannelId()));
        assertTrue(shadowOf(failure.contentIntent).isImmutable());
        // No e=2 event is sent, no installer starts and no file is kept.
        assertFalse(requested("&e=2&id=14"));
        assertNull(shadowOf(wall.get()).getNextStartedActivity());
        assertFalse(new File(app.getFilesDir(), DigestUtil.digest(apk)).exists());
    }

    @Test
    public void aYoungTempFileMeansTheSameApkIsBeingFetchedAndNothingStarts() throws Exception {
        // A fresh digest-named .tmp file tells the downloader that the same APK is already being
        // fetched.
        assertTrue(new File(app.getFilesDir(), DigestUtil.digest(apk) + ".tmp").createNewFile());

        assertEquals(OK, call("{a:3,c:'onApk',d:{a:15,c:'Example game',f:'com.example.busy',g:'" + apk + "'}}"));
        long end = System.currentTimeMillis() + 1500;
        // Runs the looper for 1.5 s so that a download, if one had started, would show up in the
        // checks.
        waitFor(() -> System.currentTimeMillis() > end);

        assertFalse(requested("/offer.apk"));
        assertFalse(requested("&id=15&"));
        assertTrue(page.toString(), page.isEmpty());
        assertNull(notification(15));
    }

    @Test
    public void aVideoAdIsFetchedPlayedWithItsTimeAndSoundAndReported() throws Exception {
        byte[] video = Files.readAllBytes(new File("stubs/server/data/video.mp4").toPath());
        // Action 4 asks for a video: a is the id, c the address, d the MD5 and e a flag passed
        // through unchanged.
        assertEquals(OK, call("{a:4,c:'onVideo',d:{a:21,c:'" + server.base() + "/video.mp4',d:'" + md5(video)
                + "',e:1}}"));
        waitFor(() -> page.contains("javascript:onVideo({\"a\":21,\"b\":1});"));
        // Once the page hears b:1, the wall has started the player screen; the same intent is used
        // again below for a second screen.
        Intent intent = shadowOf(wall.get()).getNextStartedActivity();

        // Window focus is given after setup; the checks below require the video to be in START
        // state by then.
        ActivityController<YoumiOffersActivity> screen = Robolectric.buildActivity(YoumiOffersActivity.class, intent)
                .setup().windowFocusChanged(true);
        VideoPlayerView player = (VideoPlayerView) screen.get().offersPage;
        ShadowVideoView videoView = shadowOf(player.videoView);
        File file = new File(videoView.getVideoURIString().substring("file://".length()));
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());

        // A 65,000 ms duration and a 5,000 ms position give the label 00:05/01:05, that is 5 s out
        // of 1 min 5 s.
        videoView.setDuration(65000);
        player.videoView.seekTo(5000);
        videoView.getOnPreparedListener().onPrepared(null);
        waitFor(() -> "00:05/01:05".equals(player.timeLabel.getText().toString()));
        assertEquals("00:05/01:05", player.timeLabel.getText().toString());
        assertTrue(page.contains("javascript:onVideo({\"a\":21,\"b\":3});"));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The first click mutes the music stream and the second restores a non-zero volume.
        player.toggleIcon.performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        player.toggleIcon.performClick();
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);

        // an error closes the screen; a screen played to its end reports, closes and deletes the file
        ActivityController<YoumiOffersActivity> failed = Robolectric.buildActivity(YoumiOffersActivity.class, intent)
                .setup();
        // A playback error on the second screen makes the page hear b:4 and closes that screen.
        shadowOf(((VideoPlayerView) failed.get().offersPage).videoView).getOnErrorListener().onError(null, 1, 0);
        waitFor(() -> page.contains("javascript:onVideo({\"a\":21,\"b\":4});"));
        assertTrue(failed.get().isFinishing());

        // Completion on the first screen makes the page hear b:5, finishes the screen and sends
        // event e=4; the file is gone only after the screen is destroyed.
        videoView.getOnCompletionListener().onCompletion(null);
        waitFor(() -> page.contains("javascript:onVideo({\"a\":21,\"b\":5});"));
        assertTrue(screen.get().isFinishing());
        waitFor(() -> requested("&e=4&id=21&a=slot-0&b=1"));
        assertTrue(requested("&e=4&id=21&a=slot-0&b=1"));
        screen.pause().stop().destroy();
        assertFalse(file.exists());
        failed.pause().stop().destroy();
    }

    /** Calls the bridge with the key of the page's address on a thread of its own, as the page's script does. */
    private String call(String request) throws Exception {
        // Puts the page key first, so "{a:3,...}" becomes "{b:'KEY',a:3,...}".
        final String json = "{b:'" + key + "'," + request.substring(1);
        final String[] answer = new String[1];
        // The bridge is called on a thread named JavaBridge rather than the main thread, as the
        // page's scripts call it.
        Thread bridgeThread = new Thread(
                () -> answer[0] = ((JsInterface) web.getJavascriptInterface("youmisdk")).a(json), "JavaBridge");
        bridgeThread.start();
        // Waits at most ten seconds; if the bridge has not answered by then, null is returned.
        bridgeThread.join(10000);
        return answer[0];
    }

    /** Puts a launchable app of that package on the device. */
    private void install(String packageName) {
        // An installed package with a launcher activity, so a launch intent for the package
        // resolves.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 1;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private Notification notification(int offerId) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Download notifications use id 20000 plus the offer id; for offer 14 that is 20014.
        return shadowOf(nm).getNotification(20000 + offerId);
    }

    /**
     * Matches any part of any logged request, so paths and query fragments can both be checked.
     */
    private boolean requested(String part) {
        for (String request : server.requests()) {
            if (request.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static String md5(byte[] bytes) throws Exception {
        // A BigInteger with sign 1 keeps the digest positive, and %032x adds the leading zeros
        // that a plain hex conversion would drop.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    /**
     * Runs the main looper one task at a time, noting each script the page is called with and each download
     * notification shown, until done holds (at most ten seconds).
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // At most 1000 rounds with a 10 ms sleep between them, at least ten seconds if done never
        // holds.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // One task at a time, so every script is read before the next one can replace the last
            // loaded URL.
            while (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                String url = web.getLastLoadedUrl();
                // The same script loaded twice in a row is recorded once.
                if (url != null && url.startsWith("javascript:") && (page.isEmpty() || !url.equals(page.get(page.size() - 1)))) {
                    page.add(url);
                }
            }
            // Titles are recorded once each, in the order first seen, so a notification replaced
            // under the same id is still captured if it was shown between rounds.
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                String title = String.valueOf(shadowOf(n).getContentTitle());
                if (!notified.contains(title)) {
                    notified.add(title);
                }
            }
            Thread.sleep(10);
        }
    }
}
