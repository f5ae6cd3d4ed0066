/*
 * Idle state, which waits briefly for activity evidence. Entry schedules a TIMEOUT of 60 s in lite
 * mode or 20 s otherwise. Lite mode also drops the sensor requests and uses looser activity
 * thresholds. On exit it builds the TrackingRequest that the next fix attempt will read, then
 * clears the stored location.
 */
package io.cens.android.sdk.recording.internal.context.handlers;

import android.location.Location;

import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.handlers.TrackingContextHandler;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.statemachine.FlowEvent;
import io.cens.android.sdk.recording.internal.config.RecordingPresets;
import io.cens.android.sdk.recording.internal.tracking.TrackingLocationRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingRequest;
import io.cens.android.sdk.recording.internal.support.ActivityUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class IdleTrackingContextHandler extends TrackingContextHandler {

    @Override
    protected void onEnter() {
        publishState();
        transitionDelayed(FlowEvent.TIMEOUT, RecordingManager.getInstance().getConfig().getLiteModeEnabled() ? 60000L : 20000L);
    }

    @Override
    protected void onExit() {
        // The request is built while still in this state, so getPendingEvent() here still reflects
        // what idle had queued.
        getLocationRequests();
        getState().setLocation((Location) null);
    }

    @Override
    protected List<io.cens.android.sdk.recording.internal.tracking.TrackingSensorRequest> getRequests() {
        // Returning null in lite mode means no sensor requests are made while idle.
        return RecordingManager.getInstance().getConfig().getLiteModeEnabled() ? null : RecordingManager.getInstance().getFeatureChecker().getSensorRequests();
    }

    @Override
    protected long getRequestInterval() {
        return 0;
    }

    private void getLocationRequests() {
        if (RecordingManager.getInstance().getConfig().getLiteModeEnabled()) {
            // In lite mode the request uses the low short preset and needs accuracy of half the
            // geofence radius. For example, a radius of 100 m requires 50 m. The exit event is
            // left at the builder default.
            getState().setTrackingRequest(new TrackingRequest.TrackingRequestBuilder()
                    .setLocationRequest(RecordingPresets.lowShortPreset)
                    .setRequiredAccuracy(RecordingManager.getInstance().getFeatureChecker().getGeofenceRadius() / 2.0F)
                    .build());
        } else {
            // Outside lite mode only the exit event is set. It is FINE_LOCATION_ACCURACY_MET when
            // a TIMEOUT is pending and GPS_LOCATION_ACCURACY_MET otherwise.
            getState().setTrackingRequest(new TrackingRequest.TrackingRequestBuilder()
                    .setExitEvent(getPendingEvent() == FlowEvent.TIMEOUT ? FlowEvent.FINE_LOCATION_ACCURACY_MET : FlowEvent.GPS_LOCATION_ACCURACY_MET)
                    .build());
        }
    }

    @Override
    protected TrackingLocationRequest getDefaultPriority() {
        return RecordingPresets.idlePreset;
    }

    @Override
    @Subscribe
    public void onEvent(LocationSampleEvent event) {
        super.onEvent(event);

        if (event.sample.getType() == TrackingPoint.SensorType.ACTIVITY) {
            // Thresholds passed to ActivityUtils are 75 for both checks in lite mode. Otherwise
            // they are 40 for on-foot and 100 for in-vehicle. On-foot wins when both pass.
            if (ActivityUtils.isOnFoot(event.sample.getActivityPredictions(), RecordingManager.getInstance().getConfig().getLiteModeEnabled() ? 75 : 40)) {
                transitionTo(FlowEvent.WALKING_ACTIVITY);
            } else if (ActivityUtils.isInVehicle(event.sample.getActivityPredictions(), RecordingManager.getInstance().getConfig().getLiteModeEnabled() ? 75 : 100)) {
                transitionTo(FlowEvent.VEHICLE_ACTIVITY);
            }
        }
    }
}
