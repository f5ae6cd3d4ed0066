/*
 * Holds a flight: it requests no sensors, uses the idle preset with a Long.MAX_VALUE request
 * interval, and schedules a TIMEOUT 1200000 ms after entry. It subscribes to no samples itself. On
 * exit it replaces the state's tracking request with one whose timeout event is TIMEOUT_FLYING.
 */
package io.cens.android.sdk.recording.internal.context.handlers;

import io.cens.android.sdk.recording.internal.config.RecordingPresets;
import io.cens.android.sdk.recording.internal.handlers.TrackingContextHandler;
import io.cens.android.sdk.recording.internal.tracking.TrackingLocationRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingSensorRequest;
import io.cens.android.sdk.recording.internal.statemachine.FlowEvent;

import java.util.List;

public class FlyingState extends TrackingContextHandler {
    @Override
    protected void onEnter() {
        // Publish the state.
        publishState();

        // Setup a timeout.
        transitionDelayed(FlowEvent.TIMEOUT, 1200000L);
    }

    /**
     * Runs on every exit, whatever caused it, so the tracking request left on the state always
     * carries TIMEOUT_FLYING.
     */
    @Override
    protected void onExit() {
        // Set the request with the flying timeout event.
        getState().setTrackingRequest(new TrackingRequest.TrackingRequestBuilder()
                .setTimeoutEvent(FlowEvent.TIMEOUT_FLYING).build());
    }

    @Override
    protected List<TrackingSensorRequest> getRequests() {
        return null;
    }

    @Override
    protected long getRequestInterval() {
        return Long.MAX_VALUE;
    }

    @Override
    protected TrackingLocationRequest getDefaultPriority() {
        return RecordingPresets.idlePreset;
    }
}
