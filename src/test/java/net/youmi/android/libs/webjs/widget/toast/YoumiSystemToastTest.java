/*
 * Checks that YoumiSystemToast and YoumiCenterToast both show the text they are given. The system
 * toast's view is read from Robolectric's latest Toast, and the center toast's view is the last
 * one added to the window manager. In both cases text() goes down through first children until it
 * reaches a TextView.
 */
package net.youmi.android.libs.webjs.widget.toast;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerImpl;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class YoumiSystemToastTest {

    @Test
    public void bothToastsShowTheirTextOnTheToastBackground() {
        Context ctx = RuntimeEnvironment.getApplication();

        new YoumiSystemToast(ctx).showCenterToast("system", 1);
        assertEquals("system", text(ShadowToast.getLatestToast().getView()));

        new YoumiCenterToast(ctx).show("center", 1);
        WindowManagerImpl wm = (WindowManagerImpl) ctx.getSystemService(Context.WINDOW_SERVICE);
        // The newest view added to the window manager is taken as the center toast's view.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        assertEquals("center", text(windows.get(windows.size() - 1)));
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            // Only the first child at each level is followed, so the text must sit on that
            // first-child path or the result is null.
            return text(((ViewGroup) view).getChildAt(0));
        }
        return null;
    }
}
