/*
 * Tracks how long the screen stays unlocked. When the user unlocks on API 20 or later, it posts a
 * started SCREEN_UNLOCKED StateChangeEvent and runs UnlockCheckTask on the tracking handler. Once
 * that task sees the display is no longer on, it broadcasts ScreenOffReceiver's action and posts
 * the ended SCREEN_UNLOCKED event. pendingTask links the polling to this receiver, so a new unlock
 * or unregister stops it.
 */
package io.cens.android.sdk.recording.internal.receiver;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;

import io.cens.android.sdk.core.internal.Registrar;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.events.StateChangeEvent;

public class UserPresentReceiver extends PermissionReceiver {

    private Runnable pendingTask;

    public UserPresentReceiver() {
        super(RecordingManager.getInstance().getTrackingHandler().getBackingHandler());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!TextUtils.isEmpty(RecordingManager.getInstance().getFeatureChecker().getTripAssetPath())) {
            return;
        }

        final String action = intent.getAction();
        if (action.equals(Intent.ACTION_USER_PRESENT)) {
            // The check task uses Display.getState, which exists only from API 20, so older
            // devices get no unlock events at all.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                // Cancelling the previous check before starting a new one keeps at most one
                // polling loop alive per receiver.
                cancelPendingTask();
                final long now = System.currentTimeMillis();
                RecordingManager.getInstance().getEventBus().post(new StateChangeEvent("SCREEN_UNLOCKED", true, true, now));
                pendingTask = new UnlockCheckTask();
                // The task runs as soon as the handler reaches it, not after a delay; if the
                // screen is already off by then, the ended event follows straight away.
                handler.post(pendingTask);
            }
        }
    }

    @Override
    protected IntentFilter createIntentFilter() {
        return new IntentFilter(Intent.ACTION_USER_PRESENT);
    }

    @Override
    public void unregister() {
        // The pending check is removed before unregistering, so polling does not outlive the
        // receiver.
        cancelPendingTask();
        super.unregister();
    }

    private void cancelPendingTask() {
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
            pendingTask = null;
        }
    }

    ///////////////////////////////////////////////
    // Inner classes
    ///////////////////////////////////////////////

    /**
     * Re-checks every few seconds until the display is no longer on, then signals the screen-off action.
     */
    private static class UnlockCheckTask implements Runnable {

        @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
        @Override
        public void run() {
            Display display = RecordingManager.getInstance().getWindowManager().getDefaultDisplay();
            if (display.getState() != Display.STATE_ON) {
                Context context = Registrar.getCoreManager().getContext();
                context.sendBroadcast(new Intent(ScreenOffReceiver.getScreenOffAction()));
                RecordingManager.getInstance().getEventBus().post(
                        new StateChangeEvent("SCREEN_UNLOCKED", false, false, System.currentTimeMillis()));
            } else {
                // The repost goes to the tracking handler's backing handler, the same object held
                // in handler, so removeCallbacks in cancelPendingTask also removes a rescheduled
                // run. 5 * 1000 gives a 5000 ms gap between checks.
                RecordingManager.getInstance().getTrackingHandler().getBackingHandler().postDelayed(this, 5 * 1000);
            }
        }

    }

}
