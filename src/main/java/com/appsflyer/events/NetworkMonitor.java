/*
 * Registers itself for connectivity broadcasts when built, and compares each broadcast's network
 * state with the last one seen. Events.onNetworkConnected therefore fires only when the network
 * goes from unavailable to available.
 */
package com.appsflyer.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Watches connectivity; when a network comes back the report socket reconnects at once.
 */
class NetworkMonitor extends BroadcastReceiver {
    private boolean connected;

    NetworkMonitor(Context context) {
        // Seeded with the current state, so the first broadcast while already online is not taken
        // for a reconnect.
        connected = NetworkUtils.isNetworkAvailable(context);
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean available = NetworkUtils.isNetworkAvailable(context);
        if (available && !connected) {
            Events.onNetworkConnected();
        }
        connected = available;
    }
}
