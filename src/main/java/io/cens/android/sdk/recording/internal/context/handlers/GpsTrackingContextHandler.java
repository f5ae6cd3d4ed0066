/*
 * Runs a fix attempt whose every parameter comes from the TrackingRequest held in shared state. On
 * entry it schedules the request's own timeout event after the request's timeout. The location
 * preset, sensor list and activity interval are read from the same request. A GPS sample accurate
 * enough fires the request's exit event. On exit the request is cleared, so whichever state leads
 * here must store a fresh request first.
 */
package io.cens.android.sdk.recording.internal.context.handlers;

import io.cens.android.sdk.recording.internal.handlers.TrackingContextHandler;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.tracking.TrackingLocationRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingSensorRequest;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class GpsTrackingContextHandler extends TrackingContextHandler {

    @Override
    protected void onEnter() {
        publishState();
        transitionDelayed(getState().getTrackingRequest().getTimeoutEvent(), getState().getTrackingRequest().getTimeoutMs());
    }

    @Override
    protected void onExit() {
        // Every getter here dereferences the stored request. Entering again without a new request
        // set would therefore throw NullPointerException.
        getState().setTrackingRequest((TrackingRequest) null);
    }

    @Override
    protected TrackingLocationRequest getDefaultPriority() {
        return getState().getTrackingRequest().getLocationRequest();
    }

    @Override
    protected List<TrackingSensorRequest> getRequests() {
        return getState().getTrackingRequest().getSensorRequests();
    }

    @Override
    protected long getRequestInterval() {
        return getState().getTrackingRequest().getActivityRecognitionIntervalMs();
    }

    @Override
    @Subscribe
    public void onEvent(LocationSampleEvent event) {
        super.onEvent(event);

        if (event.sample.getType() == TrackingPoint.SensorType.GPS) {
            // Smaller accuracy values are better. With a required accuracy of 25 m, a fix at 20 m
            // fires the exit event. A fix at 30 m keeps waiting for the timeout.
            if (event.sample.getLocation().getAccuracy() <= getState().getTrackingRequest().getRequiredAccuracy()) {
                transitionTo(getState().getTrackingRequest().getExitEvent());
            }
        }
    }
}
