package io.cens.android.sdk.recording.internal.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import io.cens.android.sdk.recording.RecordingSettings;
import io.cens.android.sdk.recording.internal.RecordingManager;

/**
 * Listens for system changes to location providers or if Wifi is enabled/disabled.
 */
public class LocationStateReceiver extends PermissionReceiver {
    /**
     * One reused instance, so removeCallbacks can cancel a pending run. A burst of broadcasts then
     * leads to a single postStatus.
     */
    private final StateRefreshTask refreshTask;

    public LocationStateReceiver() {
        // Run on a different thread.
        super(RecordingManager.getInstance().getTrackingHandler().getBackingHandler());

        refreshTask = new StateRefreshTask();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // On Android M and up, if the location status flag is not set yet, delay the refresh
        // to give the system time to update it.
        boolean permissionUpdateDelay = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            !RecordingManager.getInstance().computeStatus().get(RecordingSettings.HIGH_ACCURACY_LOCATION).display;

        // Replace any pending refresh with a new one.
        RecordingManager
            .getInstance()
            .getTrackingHandler()
            .removeCallbacks(refreshTask);

        // The delay is 10000 ms (10 s) when waiting for the status flag. Otherwise a delay of 0
        // runs the task on the handler's thread rather than inline.
        RecordingManager
            .getInstance()
            .getTrackingHandler()
            .postDelayed(refreshTask, permissionUpdateDelay ? 10000 : 0);
    }

    @Override
    protected IntentFilter createIntentFilter() {
        return new IntentFilter() {{
            addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        }};
    }

    /**
     * Static, so a pending task holds no reference to the receiver.
     */
    private static class StateRefreshTask implements Runnable {
        @Override
        public void run() {
            RecordingManager.getInstance().postStatus();
        }
    }
}
