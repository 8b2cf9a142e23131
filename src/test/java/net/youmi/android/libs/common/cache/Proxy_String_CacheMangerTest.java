package net.youmi.android.libs.common.cache;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Proxy_String_CacheMangerTest {

    @Test
    public void valuesReadBackUntilTheirValidityPassesAndOnlyWithTheirPassword() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Proxy_DB_Cache_Helper helper = new Proxy_DB_Cache_Helper(ctx, "strings", 1);
        Proxy_String_CacheManger cache = new Proxy_String_CacheManger("psw", helper);
        assertTrue(cache.saveCache("day", "déjà vu", 86400000L));
        assertTrue(cache.saveCache("ever", "e", -1));
        assertTrue(cache.saveCache("brief", "b", 10));
        Thread.sleep(50);

        assertEquals("déjà vu", cache.getCache("day", "miss"));
        assertEquals("e", cache.getCache("ever", "miss"));
        assertEquals("miss", cache.getCache("brief", "miss"));
        assertEquals("miss", new Proxy_String_CacheManger("other", helper).getCache("day", "miss"));
    }
}
