/*
 * Posts the wired headset plug state as a sticky ConnectivityFlag, so a subscriber that registers
 * later still receives the last known state.
 */
package io.cens.android.sdk.recording.internal.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.events.ConnectivityFlag;

/**
 * Broadcast receiver that listens for updates to wired headset connectivity changes.
 */
public class HeadsetReceiver extends PermissionReceiver {
    public HeadsetReceiver() {
        // Run on a different thread.
        super(RecordingManager.getInstance().getTrackingHandler().getBackingHandler());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Guards against other actions, though the filter admits only this one.
        if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
            // The state extra is 1 when plugged in; a missing extra defaults to 0 and reads as
            // unplugged.
            RecordingManager.getInstance().getEventBus().postSticky(
                new ConnectivityFlag(intent.getIntExtra("state", 0) == 1));
        }
    }

    @Override
    protected IntentFilter createIntentFilter() {
        return new IntentFilter(Intent.ACTION_HEADSET_PLUG);
    }
}
