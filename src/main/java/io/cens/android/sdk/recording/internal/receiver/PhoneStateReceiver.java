/*
 * Reports phone calls as PHONE_CALL StateChangeEvents on the recording event bus, with callbacks
 * on the tracking handler's backing handler and only when READ_PHONE_STATE is granted. The
 * call-state extra decides the event: off-hook posts a started call, idle posts an ended one, and
 * any other state posts nothing.
 */
package io.cens.android.sdk.recording.internal.receiver;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.events.StateChangeEvent;

public class PhoneStateReceiver extends PermissionReceiver {

    public PhoneStateReceiver() {
        super(
                RecordingManager.getInstance().getTrackingHandler().getBackingHandler(),
                Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Does nothing while the feature checker reports a non-empty trip asset path.
        if (!TextUtils.isEmpty(RecordingManager.getInstance().getFeatureChecker().getTripAssetPath())) {
            return;
        }

        // The time is read on arrival, before the extras are examined, so the event carries the
        // moment the broadcast was handled.
        final long now = System.currentTimeMillis();
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            String state = extras.getString(TelephonyManager.EXTRA_STATE);
            // An intent with no extras or no non-empty EXTRA_STATE posts no event. A ringing state
            // is ignored too, so only an off-hook state starts a call event.
            if (!TextUtils.isEmpty(state)) {
                if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    RecordingManager.getInstance().getEventBus().post(new StateChangeEvent("PHONE_CALL", true, true, now));
                } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    RecordingManager.getInstance().getEventBus().post(new StateChangeEvent("PHONE_CALL", false, false, now));
                }
            }
        }
    }

    @Override
    protected IntentFilter createIntentFilter() {
        return new IntentFilter() {
            {
                addAction(Intent.ACTION_NEW_OUTGOING_CALL);
                addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            }
        };
    }

}
