/*
 * Reacts to screen-off, whether it comes from the system or from the package-scoped action that
 * UserPresentReceiver broadcasts. Each broadcast posts a ResumeMarker at once and a SyncMarker 500
 * ms later through RecordingManager's handler. BaseSensorHandler answers a SyncMarker by
 * re-registering its sensor listener. No permission is needed.
 */
package io.cens.android.sdk.recording.internal.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import io.cens.android.sdk.core.internal.Registrar;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.events.ResumeMarker;
import io.cens.android.sdk.recording.internal.events.SyncMarker;

public class ScreenOffReceiver extends PermissionReceiver {

    /**
     * Only the latest delayed task is tracked, which is what lets a new broadcast cancel the
     * earlier one.
     */
    private Runnable pendingTask;

    public static final String getScreenOffAction() {
        return Registrar.getCoreManager().getContext().getPackageName() + ".internal.android.intent.action.SCREEN_OFF";
    }

    public ScreenOffReceiver() {
        super(RecordingManager.getInstance().getHandler().getBackingHandler());
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (!TextUtils.isEmpty(RecordingManager.getInstance().getFeatureChecker().getTripAssetPath())) {
            return;
        }

        // Posts a sync marker after a short delay, replacing any pending one
        cancelPendingTask();
        pendingTask = new ScreenOffTask();
        // Because the earlier task is cancelled first, two screen-off broadcasts within 500 ms,
        // such as the system one and the package one, give two ResumeMarkers but a single
        // SyncMarker, timed from the later broadcast.
        RecordingManager.getInstance().getHandler().postDelayed(pendingTask, 500);
        RecordingManager.getInstance().getEventBus().post(new ResumeMarker());
    }

    @Override
    protected IntentFilter createIntentFilter() {
        return new IntentFilter() {
            {
                addAction(Intent.ACTION_SCREEN_OFF);
                addAction(getScreenOffAction());
            }
        };
    }

    private void cancelPendingTask() {
        if (pendingTask != null) {
            RecordingManager.getInstance().getHandler().removeCallbacks(pendingTask);
            pendingTask = null;
        }
    }

    ///////////////////////////////////////////////
    // Inner classes
    ///////////////////////////////////////////////

    private static class ScreenOffTask implements Runnable {

        @Override
        public void run() {
            // The task is static, so it holds no reference to the receiver; posting the SyncMarker
            // is all it does.
            RecordingManager.getInstance().getEventBus().post(new SyncMarker());
        }

    }

}
