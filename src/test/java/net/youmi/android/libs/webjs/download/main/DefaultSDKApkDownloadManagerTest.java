/*
 * Runs the page's 5_2 download call end to end. The example page's bridge call downloads an APK
 * from StubServer, and DefaultSDKApkDownloadManager reports through registered listeners,
 * notifications and toasts. Callbacks reach the page as javascript: URLs loaded into the example's
 * WebView. setUp clears the SDK's static singletons and tearDown unregisters the install receiver,
 * so each test builds them again on its own application. waitFor drives the main looper and
 * records every loaded URL in toPage; heard, hears and shows turn those URLs and the posted
 * notifications into the conditions the tests wait on.
 */
package net.youmi.android.libs.webjs.download.main;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import net.youmi.android.libs.common.cache.Proxy_Common_CacheManager;
import net.youmi.android.libs.common.cache.Proxy_String_CacheManger;
import net.youmi.android.libs.common.coder.Coder_Md5;
import net.youmi.android.libs.common.download.listener.ApkDownloadListener;
import net.youmi.android.libs.common.download.model.FileDownloadTask;
import net.youmi.android.libs.webjs.app.session.Proxy_App_Install_Session_Manager;
import net.youmi.android.libs.webjs.cache.Proxy_ADS_DB_Cache_Helper;
import net.youmi.android.libs.webjs.download.filestorer.SDKFileCacheDirectoryStorerFactory;
import net.youmi.android.libs.webjs.res.R_String;

import example.ExampleActivity;
import example.ExampleHost;
import server.StubServer;

import static example.ExampleHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 5_2 from the example's page: download from the stand-in, the three listeners, install and after install. */
@RunWith(RobolectricTestRunner.class)
public class DefaultSDKApkDownloadManagerTest {

    /**
     * The package name sent as the app's "d" field. It also names the launcher activity registered
     * in the install test and keys the install session.
     */
    private static final String PN = "com.example.offer";
    /**
     * The checksum sent upper-cased as "h" with the download, and as "b" in the 5_11 check.
     */
    private static final String MD5 = "140b4dd8905407c165fd6d7430457a76";

    private StubServer server;
    private ActivityController<ExampleActivity> controller;
    private ExampleActivity activity;
    private Application app;
    private String page;
    private String apkUrl;
    private NotificationManager nm;
    /** What the example's WebView loaded, one after another, as "javascript:fn(reqCode,json)". */
    private final List<String> toPage = new CopyOnWriteArrayList<String>();
    /** The address that the example's WebView loaded last. */
    private String loaded;

    @Before
    public void setUp() throws Exception {
        // The SDK's singletons keep the first test's application: start each test with none.
        for (Class<?> type : new Class<?>[] {DefaultSDKApkDownloadManager.class,
                DefaultSDKApkDownload_AppInstallReceiver.class, SDKFileCacheDirectoryStorerFactory.class,
                Proxy_App_Install_Session_Manager.class, Proxy_Common_CacheManager.class,
                Proxy_ADS_DB_Cache_Helper.class}) {
            // Only static, non-final fields are set to null, so constants keep their values while
            // cached instances from an earlier test are dropped.
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        server = StubServer.start();
        controller = ExampleHost.start();
        activity = controller.get();
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        page = server.base() + "/webjs.html";
        apkUrl = server.base() + "/offer.apk";
        // Starting from the page's own address means the first callback URL differs from it and is
        // recorded.
        loaded = shadowOf(ExampleHost.webView(activity)).getLastLoadedUrl();
    }

    @After
    public void tearDown() throws Exception {
        // Receivers outlive the test's application: the next test's broadcast must not reach this one.
        Field receiver = DefaultSDKApkDownload_AppInstallReceiver.class.getDeclaredField("mInstance");
        receiver.setAccessible(true);
        // Unregistering a receiver that was never registered throws, so this runs only when the
        // singleton exists.
        if (receiver.get(null) != null) {
            app.unregisterReceiver((BroadcastReceiver) receiver.get(null));
        }
        controller.pause().stop().destroy();
        server.stop();
    }

    /** The page's 5_2 call, with its callback "cb" and request code 9. */
    private JSONObject download(String url, String extra) throws Exception {
        // Builds the request. The inner "a" is the callback spec: function "cb", request code 9,
        // and the page URL. "b" describes the app: name "Offer", package PN, and URL "g". extra
        // must start with a comma, because it is spliced in before the closing braces.
        return call(activity, 5, 2, "{\"a\":{\"a\":{\"a\":\"cb\",\"b\":9,\"c\":\"" + page + "\"},\"b\":{\"a\":1,\"c\":\"Offer\","
                + "\"d\":\"" + PN + "\",\"g\":\"" + url + "\"" + extra + "}}}");
    }

    private JSONObject callback(String js) throws Exception {
        // Strips the "javascript:cb(9," prefix and the final ")" so only the JSON argument is
        // left; for example "javascript:cb(9,{"a":1,"b":5})" becomes {"a":1,"b":5}.
        return new JSONObject(js.replaceAll("^javascript:cb\\(9,|\\)$", ""));
    }

    private boolean heard(int status) throws Exception {
        for (String js : toPage) {
            // The prefix check comes first, so URLs that are not callbacks are never parsed. The
            // status is read from "b".
            if (js.startsWith("javascript:cb(9,") && callback(js).getInt("b") == status) {
                return true;
            }
        }
        return false;
    }

    private static String text(Notification n) {
        // Title and text are joined with " | ", the form that every notification check in this
        // file compares against.
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    private BooleanSupplier shows(int id, String text) {
        // The null check comes first because the notification under that id may not have been
        // posted yet.
        return () -> shadowOf(nm).getNotification(id) != null && text.equals(text(shadowOf(nm).getNotification(id)));
    }

    /**
     * Runs the main looper one task at a time, noting each address that the example's WebView loads, until the
     * condition holds, for at most 20 seconds.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The deadline uses the real clock, because the shadow clock below is advanced separately
        // and would not end the loop.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Moving the shadow clock 50 ms each round lets delayed main-looper tasks become due;
            // otherwise posted delays would never run.
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            while (!looper.isIdle()) {
                // Tasks run one at a time so that a URL loaded by one task is noted before the
                // next task can load another.
                looper.runOneTask();
                String url = shadowOf(ExampleHost.webView(activity)).getLastLoadedUrl();
                if (url != loaded) { // each load is a string of its own: a callback sent twice is noted twice
                    toPage.add(loaded = url);
                }
            }
            if (condition.getAsBoolean()) {
                return;
            }
            // The real sleep gives the download work outside the main looper time to advance
            // between rounds.
            Thread.sleep(50);
        }
        throw new AssertionError("not within 20 s");
    }

    private BooleanSupplier hears(int status) {
        // Wraps heard so that a callback which fails to parse counts as false, and waitFor keeps
        // polling.
        return () -> {
            try {
                return heard(status);
            } catch (Exception e) {
                return false;
            }
        };
    }

    /** Records the notification that the library shows while a download connects and progresses. */
    private class Watcher implements ApkDownloadListener {
        /**
         * Copy-on-write lists let the test read the entries while listener callbacks keep
         * appending to them.
         */
        final List<String> shown = new CopyOnWriteArrayList<String>();
        final List<Integer> installed = new CopyOnWriteArrayList<Integer>();

        @Override
        public void onApkDownloadBeforeStart_FileLock(FileDownloadTask task) {
        }

        @Override
        public void onApkDownloadStart(FileDownloadTask task) {
            // The notification id is the raw URL's hashCode, the same id that the tests look up
            // with apkUrl.hashCode().
            shown.add(text(shadowOf(nm).getNotification(task.getRawUrl().hashCode())));
        }

        @Override
        public void onApkDownloadProgressUpdate(FileDownloadTask task, long totalLength, long downloadedLength,
                int progressPercent, long downloadSpeedBytesPerS) {
            shown.add(text(shadowOf(nm).getNotification(task.getRawUrl().hashCode())));
        }

        @Override
        public void onApkDownloadSuccess(FileDownloadTask task) {
        }

        @Override
        public void onApkDownloadFailed(FileDownloadTask task) {
        }

        @Override
        public void onApkDownloadStop(FileDownloadTask task) {
        }

        @Override
        public void onApkInstallSuccess(int rawUrlHashCode) {
            installed.add(rawUrlHashCode);
        }
    }

    @Test
    public void pageDownloadReachesTheStorerFolderWithCallbacksNotificationsAndToasts() throws Exception {
        DefaultSDKApkDownloadManager manager = DefaultSDKApkDownloadManager.getInstance(app);
        Watcher watcher = new Watcher();
        manager.registerListener(watcher);

        // The checksum is sent upper-case while MD5 is lower-case, so a successful download shows
        // the comparison ignores case. "s" is the text of the success toast checked later.
        assertEquals("{\"c\":0}", download(apkUrl, ",\"h\":\"" + MD5.toUpperCase() + "\",\"s\":\"Tap to install Offer\"")
                .toString());
        waitFor(hears(1));
        // Success starts an activity, so seeing one queued means the success handling has
        // finished.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null); // the success logic has run

        // The APK from the stand-in, in the storer's folder, under the name that 5_11 looks for.
        File apk = manager.getStoreFile(apkUrl, null);
        // The file is named after the MD5 of the download URL, inside the directory of the storer
        // built with argument 1.
        assertEquals(SDKFileCacheDirectoryStorerFactory.getSDKApkDownloadDirStorer(app, 1).getFileByFileName(
                Coder_Md5.md5(apkUrl)), apk);
        // The stored size must equal the size of the file StubServer serves from its data folder.
        assertEquals(new File("stubs/server/data/offer.apk").length(), apk.length());

        // The page hears start, progress up to 100, success.
        assertEquals("{\"a\":1,\"b\":5}", callback(toPage.get(0)).toString());
        // This keeps the last progress callback (status 2), which must report 100 in "c" and carry
        // a "d" field.
        JSONObject last = null;
        for (String js : toPage) {
            if (callback(js).getInt("b") == 2) {
                last = callback(js);
            }
        }
        assertEquals(100, last.getInt("c"));
        assertTrue(last.has("d"));
        // The final callback is success, "b":1, after all progress reports.
        assertEquals("{\"a\":1,\"b\":1}", callback(toPage.get(toPage.size() - 1)).toString());

        // Notifications: connecting, progress, then done with "tap to install", on a channel, immutable.
        String downloading = String.format(R_String.getDownload_Ing_With_App_Name(), "Offer");
        // The first notification the watcher saw, when the start callback fired, is the connecting
        // text under the "downloading Offer" title.
        assertEquals(downloading + " | " + R_String.getDownload_Connect(), watcher.shown.get(0));
        assertTrue(watcher.shown.get(watcher.shown.size() - 1).startsWith(downloading + " | "
                + R_String.getDownload_Finish_Percent() + "100%"));
        waitFor(shows(apkUrl.hashCode(), String.format(R_String.getDownload_Success_With_App_Name(), "Offer") + " | "
                + R_String.getDownload_Click_To_Install()));
        // The finished notification must have a registered channel and an immutable PendingIntent
        // whose intent carries the APK MIME type.
        Notification done = shadowOf(nm).getNotification(apkUrl.hashCode());
        assertNotNull(nm.getNotificationChannel(done.getChannelId()));
        assertTrue(shadowOf(done.contentIntent).isImmutable());
        assertEquals("application/vnd.android.package-archive", shadowOf(done.contentIntent).getSavedIntent().getType());

        // Toasts: preparing, starting with the app name, the page's download-success tips.
        waitFor(() -> ShadowToast.showedToast("Tap to install Offer"));
        assertTrue(ShadowToast.showedToast(R_String.getDownload_Prepare_To_Start()));
        assertTrue(ShadowToast.showedToast(String.format(R_String.getDownload_Start_With_App_Name(), "Offer")));

        // 5_11 finds the file through the same storer, and a second check reaches the page too.
        for (int i = 0; i < 2; i++) {
            // Clearing first makes toPage.get(0) this round's reply, not one left from the
            // download or the earlier round.
            toPage.clear();
            assertEquals("{\"c\":0}", call(activity, 5, 11, "{\"a\":{\"a\":{\"a\":\"cb\",\"b\":9,\"c\":\"" + page
                    + "\"},\"b\":[{\"a\":\"" + PN + "\",\"b\":\"" + MD5 + "\",\"c\":\"" + apkUrl + "\"}]}}}").toString());
            waitFor(() -> !toPage.isEmpty());
            // 5_11 answers with a JSON array, one entry per app asked about.
            JSONObject checked = new JSONArray(toPage.get(0).replaceAll("^javascript:cb\\(9,|\\)$", "")).getJSONObject(0);
            assertEquals(1, checked.getInt("b"));
            // "b" is 1 once the file is stored, and "h" reports its length.
            assertEquals(apk.length(), checked.getLong("h"));
        }
    }

    @Test
    public void installedPackageRunsTheSessionAndCallsThePage() throws Exception {
        Watcher watcher = new Watcher();
        DefaultSDKApkDownloadManager.getInstance(app).registerListener(watcher);
        // "i" is the text of the toast shown after install, and "n" is the address opened then;
        // both are checked after the PACKAGE_ADDED broadcast.
        assertEquals("{\"c\":0}", download(apkUrl, ",\"i\":\"Welcome\",\"n\":\"http://example.com/welcome\"").toString());

        // Success: the page hears it, the installer starts, the session is saved and the "installed through us" mark
        // cached.
        waitFor(hears(1));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Taking the installer intent off the queue means the later getNextStartedActivity returns
        // the welcome VIEW intent instead.
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        File apk = new File(installer.getData().getPath());
        assertTrue(apk.exists());
        Proxy_App_Install_Session_Manager sessions = Proxy_App_Install_Session_Manager.getInstance(app);
        assertNotNull(sessions.getSession(app, PN, DefaultSDKAppInstallSessionObjectFactory.getInstance()));
        // getCacheManager is private and static, so it is reached by reflection.
        Method cache = Proxy_Common_CacheManager.class.getDeclaredMethod("getCacheManager", Context.class);
        cache.setAccessible(true);
        // The mark is stored as "1" under the MD5 of the literal prefix joined with the package
        // name.
        assertEquals("1", ((Proxy_String_CacheManger) cache.invoke(null, app)).getCache(Coder_Md5.md5("ydic" + PN), null));

        // The package arrives.
        ComponentName main = new ComponentName(PN, PN + ".Main");
        // Registers a launcher activity for the package, so that a launch intent for it can be
        // resolved after the install.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PN)));
        // Status 3 is the page's callback once the installed package has been handled.
        waitFor(hears(3));

        assertEquals("{\"a\":1,\"b\":3}", callback(toPage.get(toPage.size() - 1)).toString());
        waitFor(() -> watcher.installed.contains(apkUrl.hashCode()));
        // The same notification id now shows the install-success text, and its intent opens the
        // package's launcher activity.
        Notification started = shadowOf(nm).getNotification(apkUrl.hashCode());
        assertEquals(R_String.getInstall_Success(), started.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(main, shadowOf(started.contentIntent).getSavedIntent().getComponent());
        assertTrue(ShadowToast.showedToast("Welcome"));
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, start.getAction());
        assertEquals("http://example.com/welcome", start.getDataString());
        // A pinned shortcut to the launcher activity is created.
        assertEquals(main, app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getIntent()
                .getComponent());
        // After the install, the APK is deleted and the install session is removed.
        assertFalse(apk.exists());
        assertNull(sessions.getSession(app, PN, DefaultSDKAppInstallSessionObjectFactory.getInstance()));
    }

    @Test
    public void failedDownloadTellsThePageWhy() throws Exception {
        // The stand-in has no such file; with the network up, the failure is put down to storage (6).
        assertEquals("{\"c\":0}", download(server.base() + "/missing.apk", "").toString());
        waitFor(hears(6));
        String failedTitle = String.format(R_String.getDownload_Failed_With_App_Name(), "Offer");
        waitFor(shows((server.base() + "/missing.apk").hashCode(), failedTitle + " | "
                + R_String.getDownload_Failed_Not_Enough_Storge()));
        waitFor(() -> ShadowToast.showedToast(R_String.getDownload_Failed_Not_Enough_Storge()));

        // A wrong md5 fails the download and keeps no file; without a network the page hears 0.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        toPage.clear();
        // The checksum here cannot match the served file, so the download fails even though the
        // server returns the APK.
        assertEquals("{\"c\":0}", download(apkUrl, ",\"h\":\"00000000000000000000000000000000\"").toString());
        waitFor(hears(0));
        // The page never hears success for this attempt.
        assertFalse(heard(1));
        waitFor(shows(apkUrl.hashCode(), failedTitle + " | " + R_String.getDownload_Failed_Net_Problem()));
        // No file is kept under the storer's name and no installer is started.
        assertFalse(DefaultSDKApkDownloadManager.getInstance(app).getStoreFile(apkUrl, null).exists());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
