/*
 * Drives ConnectionStateMonitor through the single network callback it registers with
 * Robolectric's ConnectivityManager shadow. The server check comes from a test field, so the test
 * can tell a bare network change apart from a network on which the server also answers.
 */
package com.sellarel.android.driver.utils.netconnections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;

@RunWith(RobolectricTestRunner.class)
public class ConnectionStateMonitorTest {

    private boolean serverAnswers;

    @Test
    public void followsTheDefaultNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        // The lambda reads serverAnswers each time it is invoked, so whatever the field holds just
        // before a callback decides that callback's outcome.
        ConnectionStateMonitor monitor = new ConnectionStateMonitor(context, () -> serverAnswers);
        monitor.setupConnectionStateMonitor();
        // Idling the main looper runs whatever the monitor posted there before its values are
        // read.
        ShadowLooper.idleMainLooper();
        assertFalse(monitor.getApiBelowLiveData().getValue());

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
        ConnectivityManager.NetworkCallback callback = shadowOf(cm).getNetworkCallbacks().iterator().next();
        Network network = ShadowNetwork.newInstance(1);

        serverAnswers = true;
        callback.onAvailable(network);
        ShadowLooper.idleMainLooper();
        assertTrue(monitor.getObserver().getValue());

        callback.onLost(network);
        ShadowLooper.idleMainLooper();
        assertFalse(monitor.getObserver().getValue());

        // A network alone is not enough: with the server silent, onAvailable leaves the observer
        // false.
        serverAnswers = false;
        callback.onAvailable(network);
        ShadowLooper.idleMainLooper();
        assertFalse(monitor.getObserver().getValue());

        // A second setup must not register another callback, so the count stays at 1.
        monitor.setupConnectionStateMonitor();
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
    }
}
