/*
 * Ends a recording. On entry it publishes its state and emits one DEVICE_CONTEXT point recording
 * which data sources were available. It then clears the state and unregisters itself from the
 * event bus. The point is timed relative to the state's reference time and marks GPS only when
 * high-accuracy monitoring and fine-location permission both hold. It asks for no sensors and no
 * location priority.
 */
package io.cens.android.sdk.recording.internal.context.handlers;

import io.cens.android.sdk.core.internal.utils.TimeUtils;
import io.cens.android.sdk.recording.RecordingSettings;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.handlers.TrackingContextHandler;
import io.cens.android.sdk.recording.internal.tracking.TrackingLocationRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingSensorRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingSetting;
import io.cens.android.sdk.recording.internal.support.BatteryUtils;
import io.cens.android.sdk.recording.internal.support.NetworkUtils;
import io.cens.android.sdk.recording.internal.support.PermissionUtils;

import java.util.List;
import java.util.Map;

public class FinishedState extends TrackingContextHandler {

    @Override
    protected void onEnter() {
        // Publish the state.
        publishState();

        // Produce the final record.
        final Map<Integer, TrackingSetting> status = RecordingManager.getInstance().getStatus();
        final Map<String, Integer> permissions = RecordingManager.getInstance().getPermissions();

        // status must hold HIGH_ACCURACY_LOCATION and WIFI entries. A missing entry makes the
        // .monitoring read throw NullPointerException before anything is posted.
        final TrackingPoint point =
                new TrackingPoint.TrackingPointBuilder(TrackingPoint.SensorType.DEVICE_CONTEXT,
                        getState(), TimeUtils.getElapsedTimeMs(getState().getReferenceTimeMs()))
                        .setGps(status.get(RecordingSettings.HIGH_ACCURACY_LOCATION).monitoring &&
                                PermissionUtils.isFineLocationGranted(permissions))
                        .setWifi(status.get(RecordingSettings.WIFI).monitoring)
                        .setAppStats(PermissionUtils.isUsageStatsMonitored(status))
                        .setPhoneCalls(PermissionUtils.isPhoneStateGranted(permissions))
                        .setTextMessages(PermissionUtils.isSmsGranted(permissions))
                        .setNetworkType(NetworkUtils.getNetworkType())
                        .setBatteryLevel(BatteryUtils.getBatteryLevel())
                        .build();
        // The point is built and posted while the state is still intact. Clearing happens later,
        // on the tracking handler.
        RecordingManager.getInstance().getEventBus().post(new LocationSampleEvent(point));

        // Post a task to clear the state, then unregister.
        RecordingManager.getInstance().getTrackingHandler().post(new Runnable() {
            @Override
            public void run() {
                // Deferred to the tracking handler, so onEnter returns before the state is cleared
                // and this handler is removed from the bus.
                FinishedState.this.clearState();
                RecordingManager.getInstance().getEventBus().unregister(FinishedState.this);
            }
        });
    }

    @Override
    protected long getRequestInterval() {
        // Unlike the other states, this one returns a -1 interval, null requests and a null
        // priority.
        return -1L;
    }

    @Override
    protected List<TrackingSensorRequest> getRequests() {
        return null;
    }

    @Override
    protected TrackingLocationRequest getDefaultPriority() {
        return null;
    }
}
