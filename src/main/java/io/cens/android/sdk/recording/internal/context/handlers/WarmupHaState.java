/*
 * Decides quickly whether a trip is a drive, using the high preset, high-accuracy sensor requests
 * and a zero request interval. Entry publishes the state and schedules a TIMEOUT whose delay is
 * clampDelay applied to 60000 ms and the speed-check start time. One accurate, fast GPS fix moves
 * straight to DRIVING_SPEED_MET, and an on-foot activity sample moves to WALKING_ACTIVITY.
 */
package io.cens.android.sdk.recording.internal.context.handlers;

import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.config.RecordingPresets;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.handlers.TrackingContextHandler;
import io.cens.android.sdk.recording.internal.tracking.TrackingLocationRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingSensorRequest;
import io.cens.android.sdk.recording.internal.statemachine.FlowEvent;
import io.cens.android.sdk.recording.internal.support.ActivityUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class WarmupHaState extends TrackingContextHandler {
    @Override
    protected void onEnter() {
        // Publish the state.
        publishState();

        // Add a timeout.
        transitionDelayed(FlowEvent.TIMEOUT, warmupDelayMs());
    }

    @Override
    @Subscribe
    public void onEvent(LocationSampleEvent event) {
        super.onEvent(event);

        // A failing fix schedules TIMEOUT only when nothing is pending, so an existing timeout
        // keeps its deadline and bad fixes never stretch the warm-up.
        if (event.sample.getType() == TrackingPoint.SensorType.GPS) {
            // Location coordinates meet the speed criteria.
            if (event.sample.getLocation().getAccuracy() <= 50.0F &&
                    event.sample.getLocation().getSpeed() >= 4.02336F) {
                // Immediate, unlike CooldownState, which waits 2000 ms for the same thresholds:
                // accuracy at or below 50 and speed at least 4.02336.
                transitionTo(FlowEvent.DRIVING_SPEED_MET);
            } else if (getPendingEvent() == null) {
                // We are not going to switch, add a timeout.
                transitionDelayed(FlowEvent.TIMEOUT, warmupDelayMs());
            }
        } else if (event.sample.getType() == TrackingPoint.SensorType.ACTIVITY) {
            if (ActivityUtils.isOnFoot(event.sample.getActivityPredictions())) {
                transitionTo(FlowEvent.WALKING_ACTIVITY);
            }
        }
    }

    @Override
    protected long getRequestInterval() {
        return 0L;
    }

    @Override
    protected List<TrackingSensorRequest> getRequests() {
        return RecordingManager.getInstance().getFeatureChecker().getSensorRequests();
    }

    @Override
    protected TrackingLocationRequest getDefaultPriority() {
        return RecordingPresets.highPreset;
    }

    private long warmupDelayMs() {
        // Both the entry timeout and a timeout scheduled again from onEvent use this value,
        // recomputed at each call from the speed-check start time.
        return clampDelay(60000L, getState().getSpeedCheckStartTime());
    }
}
