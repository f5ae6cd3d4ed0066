/*
 * Handles the driving-speed check. On entry it publishes state, stamps the speed-check start time
 * and schedules a TIMEOUT after 60 s. While active it requests the feature checker's sensors with
 * a zero request interval and the high location preset. GPS samples decide between
 * DRIVING_SPEED_MET, MOVING_SPEED_MET or re-arming the timeout. Activity samples can leave for the
 * walking or vehicle states.
 */
package io.cens.android.sdk.recording.internal.context.handlers;

import android.os.SystemClock;

import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.handlers.CoarseLocationTrackingContextHandler;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.statemachine.FlowEvent;
import io.cens.android.sdk.recording.internal.config.RecordingPresets;
import io.cens.android.sdk.recording.internal.tracking.TrackingLocationRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingSensorRequest;
import io.cens.android.sdk.recording.internal.support.ActivityUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class DrivingTrackingContextHandler extends CoarseLocationTrackingContextHandler {

    @Override
    protected void onEnter() {
        publishState();
        // The start time comes from elapsedRealtime, a clock counting from boot, so changes to the
        // wall clock do not shift it.
        getState().setSpeedCheckStartTime(SystemClock.elapsedRealtime());
        transitionDelayed(FlowEvent.TIMEOUT, 60000L);
    }

    @Override
    protected List<TrackingSensorRequest> getRequests() {
        return RecordingManager.getInstance().getFeatureChecker().getSensorRequests();
    }

    @Override
    protected long getRequestInterval() {
        return 0;
    }

    @Override
    protected TrackingLocationRequest getDefaultPriority() {
        return RecordingPresets.highPreset;
    }

    @Override
    @Subscribe
    public void onEvent(LocationSampleEvent event) {
        // The base handler sees the sample first, before this method picks a transition.
        super.onEvent(event);

        // For example, a GPS fix with 30 m accuracy at 5 m/s gives DRIVING_SPEED_MET. A fix with
        // 80 m accuracy at 10 m/s fails the accuracy test and falls through to the coarse-history
        // check.
        if (event.sample.getType() == TrackingPoint.SensorType.GPS) {
            // 4.02336 m/s is 9 mph.
            if (event.sample.getLocation().getAccuracy() <= 50.0F && event.sample.getLocation().getSpeed() >= 4.02336F) {
                transitionTo(FlowEvent.DRIVING_SPEED_MET);
            } else if (getState().isCoarseLocationHistoryDrivingSpeed()) {
                transitionTo(FlowEvent.MOVING_SPEED_MET);
            } else if (getPendingEvent() == null) {
                // When no decision is reached, the 60 s TIMEOUT is re-armed only if nothing is
                // pending, so an event already queued is left alone.
                transitionDelayed(FlowEvent.TIMEOUT, 60000L);
            }
        } else if (event.sample.getType() == TrackingPoint.SensorType.ACTIVITY) {
            // On-foot is tested first, so predictions that pass both checks produce
            // WALKING_ACTIVITY.
            if (ActivityUtils.isOnFoot(event.sample.getActivityPredictions())) {
                transitionTo(FlowEvent.WALKING_ACTIVITY);
            } else if (ActivityUtils.isInVehicle(event.sample.getActivityPredictions())) {
                transitionTo(FlowEvent.VEHICLE_ACTIVITY);
            }
        }
    }
}
