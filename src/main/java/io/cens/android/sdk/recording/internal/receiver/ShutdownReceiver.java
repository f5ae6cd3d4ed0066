/*
 * On device shutdown, stops the RecordingService through the application context rather than the
 * context passed to this delivery. No permission is needed, and callbacks run on
 * RecordingManager's backing handler.
 */
package io.cens.android.sdk.recording.internal.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.manifest.services.RecordingService;

public class ShutdownReceiver extends PermissionReceiver {

    private static String TAG = "ShutdownReceiver";

    public ShutdownReceiver() {
        super(RecordingManager.getInstance().getHandler().getBackingHandler());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i(TAG, "Device powered-off.");
        context = context.getApplicationContext();
        context.stopService(new Intent(context, RecordingService.class));
    }

    @Override
    protected IntentFilter createIntentFilter() {
        return new IntentFilter(Intent.ACTION_SHUTDOWN);
    }

}
