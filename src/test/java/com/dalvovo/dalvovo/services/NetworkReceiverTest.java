/*
 * Finds, through Robolectric's application shadow, the receiver the manifest registers for
 * connectivity changes, and checks that its getNetworkConnection follows the ConnectivityManager's
 * state.
 */
package com.dalvovo.dalvovo.services;

import static com.dalvovo.dalvovo.AppDriver.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dalvovo.dalvovo.services.network.NetworkReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J28: the manifest's receiver for connectivity changes and the state it reads. */
@RunWith(RobolectricTestRunner.class)
public class NetworkReceiverTest {

    @Test
    public void theManifestReceiverReadsTheConnectivityState() {
        List<BroadcastReceiver> receivers = shadowOf((Application) context())
                .getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Exactly one receiver must match, so a second registration for the same action would fail
        // this test.
        assertEquals(1, receivers.size());
        NetworkReceiver receiver = (NetworkReceiver) receivers.get(0);
        // Robolectric starts with an active network, so the receiver reports a connection.
        assertTrue(receiver.getNetworkConnection(context()));
        // Once every network is cleared, the same call must report no connection.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        assertFalse(receiver.getNetworkConnection(context()));
    }
}
