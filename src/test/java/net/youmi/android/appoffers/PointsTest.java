/*
 * Checks the points balance that YoumiPointsManager keeps. Award and spend calls change a balance
 * that a newly built PointsStore reads back the same way. A spend larger than the balance is
 * refused. A background points task credits the amounts in a reply from StubServer.
 */
package net.youmi.android.appoffers;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executors;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void awardAndSpendChangeTheBalanceThatANewStoreReads() {
        assertTrue(YoumiPointsManager.awardPoints(app, 10));
        assertTrue(YoumiPointsManager.spendPoints(app, 4));

        assertEquals(6, YoumiPointsManager.queryPoints(app));
        // The balance is not held only inside the manager: a fresh PointsStore given the same
        // application also reads 6.
        assertEquals(6, new PointsStore().getPoints(app));
    }

    @Test
    public void spendPastTheBalanceIsRefusedAndKeepsIt() {
        YoumiPointsManager.awardPoints(app, 5);

        // Spending 6 from 5 would leave the balance below zero, so the call returns false and the
        // balance stays at 5.
        assertFalse(YoumiPointsManager.spendPoints(app, 6));
        assertEquals(5, YoumiPointsManager.queryPoints(app));
    }

    @Test
    public void pointsTaskCreditsTheServersAwards() throws Exception {
        StubServer server = StubServer.start();
        try {
            // The "d" array sums to 5 + 0 + 2 = 7, which is the balance asserted once the task has
            // run.
            server.reply("/points", "{\"c\":0,\"d\":[5,0,2]}");
            // Wall activities of earlier test classes leave their 35-second points tasks on the serial executor.
            ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
            YoumiPointsManager.startPointsTask(app, PointsConfig.getInstance());
            // This polls at most 200 times, 100 ms apart, which is about 20 s. Each round idles
            // the main looper so the task's result can be delivered, and the loop stops as soon as
            // the balance leaves 0.
            for (int i = 0; i < 200 && YoumiPointsManager.queryPoints(app) == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }

            assertEquals(7, YoumiPointsManager.queryPoints(app));
            // The failure message lists every recorded request, so a wrong path shows what was
            // actually sent.
            assertTrue(server.requests().toString(), server.requests().get(0).startsWith("/points?"));
        } finally {
            server.stop();
        }
    }
}
