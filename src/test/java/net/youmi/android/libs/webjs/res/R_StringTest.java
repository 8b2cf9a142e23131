/*
 * Checks that R_String picks its texts by the JVM default locale. Simplified and traditional
 * Chinese each get their own string, US gets English, and zh-HK, which is neither of those two
 * Chinese locales, also gets English.
 */
package net.youmi.android.libs.webjs.res;

import org.junit.After;
import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class R_StringTest {

    /**
     * The default locale is global to the JVM, so the one in force when the test was created is
     * put back after each test.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(saved);
    }

    @Test
    public void stringsFollowTheDefaultLocaleWithEnglishForAnyOther() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals("正在努力加载", R_String.getNet_Loading());
        Locale.setDefault(Locale.TRADITIONAL_CHINESE);
        assertEquals("正在努力加載", R_String.getNet_Loading());
        Locale.setDefault(Locale.US);
        assertEquals("Loading", R_String.getNet_Loading());
        Locale.setDefault(new Locale("zh", "HK"));
        assertEquals("Pull to Refresh", R_String.getNet_Pull_To_Refresh());
    }
}
