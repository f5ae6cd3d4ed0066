package io.cens.android.sdk.recording.internal.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Pair;

import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.events.TrackingState;
import io.cens.android.sdk.recording.internal.events.TrackingToggle;
import io.cens.android.sdk.recording.internal.support.BatteryUtils;

/**
 * Broadcast receiver that listens for updates to the battery level/power state.
 */
public class BatteryReceiver extends PermissionReceiver {
    public BatteryReceiver() {
        // Run on a different thread.
        super(RecordingManager.getInstance().getTrackingHandler().getBackingHandler());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Always process the battery low and battery okay triggers only if auto track is enabled.
        boolean autoTrackEnabled = RecordingManager.getInstance().getFeatureChecker().isAutoTrackEnabled();
        // With auto track disabled, battery low and battery okay fall through to the else branch
        // and are handled like a power change.
        if (autoTrackEnabled && intent.getAction().equals(Intent.ACTION_BATTERY_LOW)) {
            // Battery low posts TrackingToggle(true); battery okay posts TrackingToggle(false).
            RecordingManager.getInstance().getEventBus().post(new TrackingToggle(true));
        } else if (autoTrackEnabled && intent.getAction().equals(Intent.ACTION_BATTERY_OKAY)) {
            RecordingManager.getInstance().getEventBus().post(new TrackingToggle(false));
        } else {
            // Check the battery status in case the plugged in trigger gets missed.
            Pair<?, Integer> status = BatteryUtils.getBatteryStatus();

            // Status values 1 and 2 post TrackingState(true); any other value posts false.
            if ((int) status.second == 1
                    || (int) status.second == 2) {
                RecordingManager.getInstance().getEventBus().post(new TrackingState(true));
            } else {
                RecordingManager.getInstance().getEventBus().post(new TrackingState(false));
            }
        }
    }

    @Override
    protected IntentFilter createIntentFilter() {
        // Listens for power connect and disconnect as well as battery low and okay; onReceive
        // branches on the action.
        return new IntentFilter() {{
            addAction(Intent.ACTION_POWER_CONNECTED);
            addAction(Intent.ACTION_POWER_DISCONNECTED);
            addAction(Intent.ACTION_BATTERY_LOW);
            addAction(Intent.ACTION_BATTERY_OKAY);
        }};
    }
}
