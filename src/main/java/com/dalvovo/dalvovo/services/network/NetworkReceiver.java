/*
 * Tracks whether any network is usable, checking once at construction through the application
 * instance and again on each broadcast received. The check uses a per-network query on Lollipop
 * and later, and the active-network query on earlier versions.
 */
package com.dalvovo.dalvovo.services.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.dalvovo.dalvovo.TripApplication;

public class NetworkReceiver extends BroadcastReceiver {
    private boolean connected;

    public NetworkReceiver() {
        super();
        this.connected = getNetworkConnection(TripApplication.getInstance());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.connected = getNetworkConnection(context);
    }

    public boolean getNetworkConnection(Context context) {
        boolean networkConnection = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = connectivityManager.getAllNetworks();
            // A single network that is both available and connected makes the result true. With no
            // networks, the result stays false.
            for (int i = 0; i < networks.length; i++) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networks[i]);
                if (networkInfo != null)
                    networkConnection |= networkInfo.isAvailable() && networkInfo.isConnected();
            }
        } else {
            // Before Lollipop only the active network counts, and having no active network gives
            // false.
            networkConnection = connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
        }
        return networkConnection;
    }
}
