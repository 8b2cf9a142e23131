/*
 * Checks that the JS page cache and the two web result caches each return an entry before its
 * lifetime has passed and nothing after it, and that a page cache entry can be deleted. All six
 * entries are written first, then a single 20 ms sleep lets every 1 ms entry lapse while the 60000
 * ms ones stay live, so each read afterwards covers both cases.
 */
package net.youmi.android.libs.webjs.js.cache;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.youmi.android.libs.common.cache.Proxy_Serializable_CacheManager;
import net.youmi.android.libs.webjs.cache.Proxy_ADS_DB_Cache_Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Proxy_JsModel_CacheManagerTest {

    @Test
    public void pageCacheAndWebResultCachesKeepEachEntryUntilItExpires() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Proxy_JsModel_CacheManager pageCache = Proxy_JsModel_CacheManager.getInstance(ctx);
        assertTrue(pageCache.writeJsCache("k", "{\"v\":1}", 60000));
        assertTrue(pageCache.writeJsCache("short", "x", 1));
        assertTrue(Proxy_Web_Utf8String_CacheManager.saveCache(ctx, "http://h/a", "text", 60000));
        assertTrue(Proxy_Web_Utf8String_CacheManager.saveCache(ctx, "http://h/b", "text", 1));
        // The reads below pass the same 3, 2 and name, so "p" and "q" share the two numbers and
        // differ only in name and lifetime.
        assertTrue(Proxy_Web_Gw_Connection_Result_CacheManager.saveCache(ctx, 3, 2, "p", "{\"r\":1}", 60000));
        assertTrue(Proxy_Web_Gw_Connection_Result_CacheManager.saveCache(ctx, 3, 2, "q", "{\"r\":2}", 1));
        Thread.sleep(20);

        assertEquals("{\"v\":1}", pageCache.readJsCache("k").getJsonStringContent());
        assertNull(pageCache.readJsCache("short"));
        // A manager over the same JS cache database but under the name "other" finds nothing for
        // key "k", so entries are kept apart by manager name.
        assertFalse(new Proxy_Serializable_CacheManager(ctx, "other", Proxy_ADS_DB_Cache_Helper.getJsCacheDBInstance(ctx))
                .getCache(new Model_Js_Cache("k")));
        assertTrue(pageCache.deleteJsCache("k"));
        assertNull(pageCache.readJsCache("k"));
        assertEquals("text", Proxy_Web_Utf8String_CacheManager.getCache(ctx, "http://h/a"));
        assertNull(Proxy_Web_Utf8String_CacheManager.getCache(ctx, "http://h/b"));
        assertEquals("{\"r\":1}", Proxy_Web_Gw_Connection_Result_CacheManager.getCache(ctx, 3, 2, "p"));
        assertNull(Proxy_Web_Gw_Connection_Result_CacheManager.getCache(ctx, 3, 2, "q"));
    }
}
