/*
 * Checks that unregistering one web view callback on this thread does not leave a dispatch to the
 * registered callbacks looping while that dispatch is in progress on another thread. The test
 * holds the Util_System_Runtime class lock so that the dispatcher blocks part way through, removes
 * a callback, then releases the lock and requires the dispatcher thread to end within two seconds.
 */
package net.youmi.android.libs.webjs.js.logic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.youmi.android.libs.common.util.Util_System_Runtime;
import net.youmi.android.libs.webjs.js.interfaces.Interface_Js_Handler_CallBack;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class Proxy_JS_Callback_ManagerTest {

    @Test
    public void aWebViewLeavingWhileABackgroundCallbackIsDispatchedDoesNotSpinTheDispatcher() throws Exception {
        final Proxy_JS_Callback_Manager manager = Proxy_JS_Callback_Manager.getInstance();
        Interface_Js_Handler_CallBack leaving = (page, js) -> { };
        Interface_Js_Handler_CallBack staying = (page, js) -> { };
        manager.registerCallBack_ForWebView(leaving);
        manager.registerCallBack_ForWebView(staying);

        Thread dispatcher = new Thread(() -> manager.onSendCallBackToJs("http://page/", "javascript:cb(1,{})"));
        // A daemon thread cannot keep the JVM alive if the dispatch does loop and the test fails.
        dispatcher.setDaemon(true);
        // Holding the runtime's lock stops the dispatcher after its first receiver, while the web view leaves.
        synchronized (Util_System_Runtime.class) {
            dispatcher.start();
            // BLOCKED means the thread is waiting for a monitor, here the class lock this test
            // holds.
            while (dispatcher.getState() != Thread.State.BLOCKED) {
                Thread.sleep(1);
            }
            manager.unregisterCallBack_ForWebView(leaving);
        }
        dispatcher.join(2000);

        assertFalse("the dispatch never ends", dispatcher.isAlive());
        // The manager comes from getInstance and is shared, so the remaining callback is removed
        // as well.
        manager.unregisterCallBack_ForWebView(staying);
    }
}
