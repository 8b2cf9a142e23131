package net.youmi.android;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the banner tests share: the scheduler's static state reset between tests, a bounded wait that runs the
 * paused main looper, the text the banner shows, and the load replies of the stand-in.
 */
final class BannerTesting {

    private BannerTesting() {
    }

    /** Static state survives between tests in one sandbox: start each test with no ad and no load. */
    static void reset() throws Exception {
        set(AdManager.class, "lastLoadTime", 0L);
        set(AdManager.class, "loading", false);
        set(AdManager.class, "cachedAd", null);
        set(AdManager.class, "requesting", false);
        set(SdkInitReporter.class, "reported", false);
        AdConfig.setRequestInterval(0);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper and waits, up to the time given, until the condition holds. */
    static boolean waitFor(long millis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Runs the main looper for the time given. */
    static void run(long millis) throws InterruptedException {
        waitFor(millis, () -> false);
    }

    /** Cuts the sleep of the refresh threads of destroyed views and waits until they have ended. */
    static void awaitRefreshEnd() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement element : thread.getStackTrace()) {
                if (element.getClassName().equals(RefreshRunnable.class.getName())) {
                    thread.interrupt();
                    thread.join(5000);
                    break;
                }
            }
        }
    }

    /** The non-empty text of the first visible text view under the view, or null. */
    static String shownText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = shownText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** A load reply: an ad of that id, type and text that the server lets the SDK reload after a second. */
    static String ad(int id, int type, String text, String img) {
        return "{\"result\":{\"code\":0,\"msg\":\"\"},\"data\":{\"adid\":" + id + ",\"sd\":\"s" + id + "\",\"text\":\""
                + text + "\",\"url\":\"{{base}}/landing.html\",\"img\":\"" + img + "\",\"type\":" + type
                + ",\"opentype\":1,\"rqivsec\":1}}";
    }

    static String textAd(int id, String text) {
        return ad(id, 1, text, "");
    }

    static int count(java.util.List<String> requests, String path) {
        int n = 0;
        for (String request : requests) {
            if (request.startsWith(path + "?")) {
                n++;
            }
        }
        return n;
    }
}
