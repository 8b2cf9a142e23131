/*
 * Round-trips a Model_AppInfo through Model_AppInfo_Factory.serialize and deserialize, and checks
 * that the summary and download fields read back as written. It also saves a Model_App_Record
 * through a Proxy_Serializable_CacheManager backed by a Proxy_DB_Cache_Helper database, then reads
 * it back into a new record with the same package name.
 */
package net.youmi.android.libs.webjs.app.appinfo;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.youmi.android.libs.common.cache.Proxy_DB_Cache_Helper;
import net.youmi.android.libs.common.cache.Proxy_Serializable_CacheManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Model_AppInfo_FactoryTest {

    @Test
    public void appInfoAndInstallRecordsReadBackAsWritten() throws Exception {
        Model_AppInfo info = new Model_AppInfo(7, 2);
        Model_App_SummaryInfo summary = new Model_App_SummaryInfo();
        summary.setAppName("App");
        summary.setPackageName("com.example.app");
        info.setSummary(summary);
        Model_App_DownloadInfo download = new Model_App_DownloadInfo();
        download.setDlUrl("http://h/app.apk");
        download.setVersionCode(3);
        info.setDownloadInfo(download);

        // The target is built with the same two constructor arguments as the source. deserialize
        // fills it in place and returns whether it succeeded.
        Model_AppInfo read = new Model_AppInfo(7, 2);
        assertTrue(Model_AppInfo_Factory.deserialize(read, Model_AppInfo_Factory.serialize(info)));
        assertEquals("com.example.app", read.getSummary().getPackageName());
        assertEquals("App", read.getSummary().getAppName());
        assertEquals("http://h/app.apk", read.getDownloadInfo().getUrl());
        assertEquals(3, read.getDownloadInfo().getVersionCode());
        // An object that holds only "a" is rejected: deserialize returns false for it.
        assertFalse(Model_AppInfo_Factory.deserialize(read, "{\"a\":7}"));

        // An install record (valid for ever) read back from a cache.
        Context ctx = RuntimeEnvironment.getApplication();
        Proxy_Serializable_CacheManager records = new Proxy_Serializable_CacheManager(ctx, "psw",
                new Proxy_DB_Cache_Helper(ctx, "records", 1));
        Model_App_Record record = new Model_App_Record("com.example.app");
        record.setVersionCode(3);
        record.setFirstInstallTime_ms(1000L);
        assertTrue(records.saveCache(record));
        // The record to fill carries only the package name. getCache copies the saved version code
        // and first install time into it and returns true when an entry was found.
        Model_App_Record readRecord = new Model_App_Record("com.example.app");
        assertTrue(records.getCache(readRecord));
        assertEquals(3, readRecord.getVersionCode());
        assertEquals(1000L, readRecord.getFirstInstallTime_ms());
    }
}
