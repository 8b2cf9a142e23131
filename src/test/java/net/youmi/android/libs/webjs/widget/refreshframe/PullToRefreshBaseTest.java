/*
 * Drives PullToRefreshBase through a subclass whose content always counts as being at its top, on
 * Robolectric's main looper with a paused choreographer. One test pulls the header down with
 * synthetic touches and checks the header state and hint text at each step. It then expects the
 * refresh listener to fire once, and the header to reset after setPullDownRefreshComplete. The
 * other test calls refresh() and completes it before the header scroll has moved anything, then
 * checks that a down touch is no longer intercepted. touch() and down() build the events and
 * hint() reads the header's label.
 */
package net.youmi.android.libs.webjs.widget.refreshframe;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import net.youmi.android.libs.webjs.res.R_String;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshBaseTest {

    /** The smallest refreshable frame, as a caller writes one: its content is at its top. */
    static class Frame extends PullToRefreshBase<View> {
        Frame(Context context) {
            super(context);
        }

        @Override
        protected View createRefreshableView(Context context, Object... extendObjects) {
            View content = new View(context);
            // A clickable view accepts the down event, so the frame has a child that can take any
            // touch the frame does not intercept.
            content.setClickable(true);
            return content;
        }

        @Override
        protected boolean isReadyForPullDown() {
            // Always true, so any downward drag may start a pull.
            return true;
        }
    }

    @Test
    public void aPullPastTheHeaderRefreshesUntilTheCallerCompletes() throws Exception {
        // Frames come only as the clock moves, so the header's endless refreshing spin lets the looper idle.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Frame frame = new Frame(activity);
        activity.setContentView(frame);
        AtomicInteger refreshes = new AtomicInteger();
        frame.setOnRefreshListener(view -> refreshes.incrementAndGet());
        LoadingLayout header = frame.getHeaderLoadingLayout();
        // 100 ms of looper time runs layout, which gives the header the measured height that the
        // drag distances below rely on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        touch(frame, MotionEvent.ACTION_DOWN, 0);
        // Two 20 px moves start a pull that stays shorter than the header.
        touch(frame, MotionEvent.ACTION_MOVE, 20);
        touch(frame, MotionEvent.ACTION_MOVE, 40);
        assertEquals(ILoadingLayout.State.PULL_TO_REFRESH, header.getState());
        assertEquals(R_String.getNet_Pull_To_Refresh(), hint(header));
        // With a 60 px header, for example, this moves to y = 40 + 120 = 160, well past the
        // header, so the hint switches to release.
        touch(frame, MotionEvent.ACTION_MOVE, 40 + 2 * header.getHeight());
        assertEquals(R_String.getNet_Release_To_Refresh(), hint(header));
        touch(frame, MotionEvent.ACTION_UP, 40 + 2 * header.getHeight());
        assertEquals(ILoadingLayout.State.REFRESHING, header.getState());
        assertEquals(R_String.getNet_Loading(), hint(header));
        // The listener count is read only after 200 ms of looper time, which covers delivery that
        // is posted rather than made inside the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, refreshes.get());

        frame.setPullDownRefreshComplete();
        // This gives the header time to scroll back before its state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(ILoadingLayout.State.RESET, header.getState());
        assertEquals(R_String.getNet_Pull_To_Refresh(), hint(header));
    }

    @Test
    public void aRefreshCompletedBeforeTheHeaderMovesLeavesTheContentTouchable() {
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Frame frame = new Frame(activity);
        activity.setContentView(frame);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Until the header's scroll runs, a touch goes to the content; its first frame does not move the header yet.
        frame.refresh();
        // Polls in 1 ms steps, at most 100 times, until a down touch is intercepted, which shows
        // the refresh has taken hold of touches.
        for (int i = 0; i < 100 && !frame.onInterceptTouchEvent(down()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        // A scroll of 0 shows the header has not moved at that point.
        assertEquals(0, frame.getScrollY());
        frame.setPullDownRefreshComplete(); // stops that scroll where the header already is
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // After completion and 500 ms of looper time, the frame must pass the down touch on to the
        // content.
        assertFalse(frame.onInterceptTouchEvent(down()));
    }

    private static MotionEvent down() {
        long now = SystemClock.uptimeMillis();
        // A down event at x 10, y 0 with no meta state.
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 0, 0);
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    private static String hint(LoadingLayout header) {
        for (int i = 0; i < header.getChildCount(); i++) {
            // Button extends TextView, so buttons are skipped and the first plain TextView child
            // is taken as the hint label.
            if (header.getChildAt(i) instanceof TextView && !(header.getChildAt(i) instanceof Button)) {
                return ((TextView) header.getChildAt(i)).getText().toString();
            }
        }
        // null when the header has no such child, which makes the equality checks fail.
        return null;
    }
}
