/*
 * Reports whether the device is on Wi-Fi by posting an EnabledFlag on every connectivity
 * broadcast. The flag is true only when the active network is Wi-Fi and connected or connecting.
 */
package io.cens.android.sdk.recording.internal.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.events.EnabledFlag;

/**
 * Broadcast Receiver that listens for changes in the connectivity state (such as losing/gaining Wifi)
 */
public class ConnectivityReceiver extends PermissionReceiver {
    public ConnectivityReceiver() {
        // Run on a different thread.
        super(RecordingManager.getInstance().getTrackingHandler().getBackingHandler());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null when there is no active network, which yields false.
        NetworkInfo activeNetworkInfo =
            RecordingManager.getInstance().getConnectivityManager().getActiveNetworkInfo();

        boolean connected = false;
        // Check if we're connected to wifi.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            // Mobile and other network types leave connected false, even when the device is
            // online.
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                connected = true;
            }
        }

        // Posted on every broadcast, even when the value has not changed since the last one.
        RecordingManager.getInstance().getEventBus().post(new EnabledFlag(connected));
    }

    @Override
    protected IntentFilter createIntentFilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }
}
