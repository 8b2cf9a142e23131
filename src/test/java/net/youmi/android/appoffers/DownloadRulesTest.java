/*
 * Checks the file rules of the download cache under Robolectric: a download is kept only when its
 * MD5 matches, a fresh temp file means a download is running, the older list caches sit in the
 * external storage folder, and init removes the temp files of stopped downloads. setUp starts a
 * StubServer that serves a fixed body at /app.apk, grants the storage permission, mounts external
 * storage and registers free space for it. tearDown stops the server after each test.
 */
package net.youmi.android.appoffers;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the rules of the download cache that the offer downloads rest on. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {

    /**
     * Body the server returns for /app.apk. Its UTF-8 bytes are both the file content the tests
     * expect and the input of the MD5 they compare against.
     */
    private static final String APK = "not really an apk";

    private StubServer server;

    private Application app;

    private String url;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.reply("/app.apk", APK);
        url = server.base() + "/app.apk";
        app = RuntimeEnvironment.getApplication();
        // Granted and mounted so the storage checks of the code under test find writable external
        // storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers block, free and available counts for the storage folder, so any free-space
        // check sees room for the small body.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aDownloadIsKeptOnlyWhenItsMd5Matches() throws Exception {
        // The final file and its temp sibling are both named after the URL's digest; the temp name
        // only adds .tmp.
        File file = FileCache.getInstance().getFile(DigestUtil.digest(url));
        File temp = FileCache.getInstance().getFile(DigestUtil.digest(url) + ".tmp");

        // An expected MD5 taken from another string never matches the body, so doDownload answers
        // 4 and leaves neither the file nor the temp file behind.
        assertEquals(4, new DownloadTask(app, null, "app", 1, url, DigestUtil.digest("other")).doDownload());
        assertFalse(file.exists());
        assertFalse(temp.exists());

        // The upper-cased hash of the body matches, so the task answers 0, the bytes end up in the
        // final file and no temp file remains.
        String md5 = DigestUtil.hash(APK.getBytes(StandardCharsets.UTF_8)).toUpperCase();
        assertEquals(0, new DownloadTask(app, null, "app", 1, url, md5).doDownload());
        assertArrayEquals(APK.getBytes(StandardCharsets.UTF_8), Files.readAllBytes(file.toPath()));
        assertFalse(temp.exists());
    }

    @Test
    public void aTempFileYoungerThanFiveMinutesMeansTheDownloadIsRunning() throws Exception {
        File temp = FileCache.getInstance().getFile(DigestUtil.digest(url) + ".tmp");
        // A temp file created just now counts as a download in progress.
        assertTrue(temp.createNewFile());

        // The task answers 1 and never asks the server for the body.
        assertEquals(1, new DownloadTask(app, null, "app", 1, url, null).doDownload());
        assertFalse(server.requests().contains("/app.apk"));

        // Backdated six minutes, past the five-minute window, the temp file counts as left by a
        // stopped download, so the task fetches again and answers 0.
        assertTrue(temp.setLastModified(System.currentTimeMillis() - 6 * 60 * 1000));
        assertEquals(0, new DownloadTask(app, null, "app", 1, url, null).doDownload());
        assertTrue(server.requests().contains("/app.apk"));
    }

    @Test
    public void theOlderListsCacheFilesLieInsideTheStorageFolder() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        DownloadRequest request = new DownloadRequest();
        request.packageName = "app";
        request.downloadUrl = url;
        // Both cache files of a request lie directly in the external storage folder, not in a
        // folder below it.
        assertEquals(dir, CacheFileUtil.getCacheFile(app, request).getParentFile());
        assertEquals(dir, CacheFileUtil.getPackageCacheFile(app, request).getParentFile());

        // loadBitmap stores what it fetched under the URL's digest in that folder, with the bytes
        // unchanged even though the body is no image.
        new ImageLoadTask(app, null).loadBitmap(url);
        assertArrayEquals(APK.getBytes(StandardCharsets.UTF_8),
                Files.readAllBytes(new File(dir, DigestUtil.digest(url)).toPath()));
    }

    @Test
    public void initDeletesOnlyTheTempFilesOfStoppedDownloads() throws Exception {
        // running is fresh and lies in the file cache; stopped and kept lie in the app's files
        // folder, are six minutes old, and only stopped has the .tmp suffix.
        File running = FileCache.getInstance().getFile("running.tmp");
        File stopped = new File(app.getFilesDir(), "stopped.tmp");
        File apk = new File(app.getFilesDir(), "kept");
        assertTrue(running.createNewFile() && stopped.createNewFile() && apk.createNewFile());
        assertTrue(stopped.setLastModified(System.currentTimeMillis() - 6 * 60 * 1000));
        assertTrue(apk.setLastModified(System.currentTimeMillis() - 6 * 60 * 1000));

        // init removes a .tmp file only once it is older than the window, and leaves files without
        // the suffix whatever their age.
        YoumiOffersManager.init(app, "app", "secret");

        assertTrue(running.exists());
        assertFalse(stopped.exists());
        assertTrue(apk.exists());
    }
}
