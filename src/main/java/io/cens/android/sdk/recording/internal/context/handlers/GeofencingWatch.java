package io.cens.android.sdk.recording.internal.context.handlers;

import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.core.internal.utils.TimeUtils;
import io.cens.android.sdk.recording.RecordingSettings;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.config.RecordingPresets;
import io.cens.android.sdk.recording.internal.events.ClearMarker;
import io.cens.android.sdk.recording.internal.events.FlushMarker;
import io.cens.android.sdk.recording.internal.events.IdleMarker;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.events.PowerFlag;
import io.cens.android.sdk.recording.internal.events.ScheduleChangedEvent;
import io.cens.android.sdk.recording.internal.events.WakeSignal;
import io.cens.android.sdk.recording.internal.handlers.CoarseLocationTrackingContextHandler;
import io.cens.android.sdk.recording.internal.tracking.TrackingActivityPrediction;
import io.cens.android.sdk.recording.internal.tracking.TrackingLocationRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingSensorRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingSetting;
import io.cens.android.sdk.recording.internal.statemachine.FlowEvent;
import io.cens.android.sdk.recording.internal.support.ActivityUtils;
import io.cens.android.sdk.recording.internal.support.AudioUtils;
import io.cens.android.sdk.recording.internal.support.BatteryUtils;
import io.cens.android.sdk.recording.internal.support.NetworkUtils;
import io.cens.android.sdk.recording.internal.support.PermissionUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.Map;

/**
 * Coarse-location idle handler. Like GeofencingState it stores triggers and transitions only on
 * charging, but it has no budget check and can force periodic uploads.
 */
public class GeofencingWatch extends CoarseLocationTrackingContextHandler {

    private FlowEvent lastEvent;

    private final Runnable uploadTask = new UploadTask();

    @Override
    protected void onEnter() {
        Logger.i("GeofencingTrackingContextHandler", "Idle mode entered. battery_level=%.2f",
                BatteryUtils.getBatteryLevel());
        lastEvent = null;

        // The geofence is centred where the machine came to rest (its last fix) and the state's
        // requests are published; after a warm-up that got no fix the centre stays.
        if (getState().getLocation() != null) {
            onGeofenceUpdate(getState().getLocation());
        } else {
            publishState();
        }

        // The return value is not used.
        getLocationRequests();

        // Update the initial activity state.
        updateDrivingState(getState().getActivityPredictions());

        // Post the upload task if that setting is enabled.
        if (getState().getForceUploadDelayMs() >= 0L) {
            RecordingManager.getInstance().getTrackingHandler().postDelayed(uploadTask,
                    getState().getForceUploadDelayMs());
        }

        // Count this trip sample.
        countTripSample();

        // Post the idle marker.
        postIdleMarker();
    }

    @Override
    protected void onExit() {
        Logger.i("GeofencingTrackingContextHandler", "Idle mode exited. battery_level=%.2f event=%s",
                BatteryUtils.getBatteryLevel(), lastEvent != null ? lastEvent.name() : getState().getLastEvent());
        // Post the idle marker.
        postIdleMarker();

        // Remove the upload task if we have one.
        RecordingManager.getInstance().getTrackingHandler().removeCallbacks(uploadTask);
    }

    @Override
    @Subscribe
    public void onEvent(PowerFlag flag) {
        super.onEvent(flag);

        // When charging, transition with the last recorded event.
        if (flag.charging && lastEvent != null) {
            transitionTo(lastEvent);
        }
    }

    @Override
    @Subscribe
    public void onEvent(LocationSampleEvent event) {
        super.onEvent(event);

        if (event.sample.getType() == TrackingPoint.SensorType.GPS) {
            // An active state records MOVING_SPEED_MET without checking the geofence.
            if (getState().isCoarseLocationHistoryDrivingSpeed()) {
                recordEvent(FlowEvent.MOVING_SPEED_MET);
            } else if (isOutsideGeofence(event.sample.getLocation())) {
                Logger.d("GeofencingTrackingContextHandler", "Triggering geofence exit. trigger=LOC");
                recordEvent(FlowEvent.GEOFENCE_EXIT);
            } else {
                Logger.d("GeofencingTrackingContextHandler", "Not triggering geofence exit.");
            }
        } else if (event.sample.getType() == TrackingPoint.SensorType.ACTIVITY) {
            // Uses the default threshold overload, unlike the 75 in GeofencingState.
            if (ActivityUtils.isInVehicle(event.sample.getActivityPredictions())) {
                recordEvent(FlowEvent.VEHICLE_ACTIVITY);
            }
        }
    }

    /**
     * The initial activity is handled as an activity sample is: a vehicle records its event, on
     * foot changes nothing.
     */
    @Override
    protected void updateDrivingState(List<TrackingActivityPrediction> predictions) {
        if (predictions != null && !predictions.isEmpty() && ActivityUtils.isInVehicle(predictions)) {
            recordEvent(FlowEvent.VEHICLE_ACTIVITY);
        }
    }

    @Override
    protected void onGeofenceExit() {
        super.onGeofenceExit();

        // Handle the event.
        recordEvent(FlowEvent.GEOFENCE_EXIT);
    }

    @Override
    protected void onAutomaticPause() {
        super.onAutomaticPause();

        // Set the required accuracy.
        getState().setTrackingRequest(new TrackingRequest.TrackingRequestBuilder()
                .setRequiredAccuracy(100f).build());

        // Record the event.
        recordEvent(FlowEvent.LOCATION_REQUEST);
    }

    @Override
    protected void countTripSample() {
        // Same as in GeofencingState: the flush (trip ended) marker is posted only while a
        // ClearMarker sticky exists, and the trip is reset every time.
        super.countTripSample();

        // A detected trip (clear marker present) has ended: post the flush marker.
        if (RecordingManager.getInstance().getEventBus().getStickyEvent(ClearMarker.class) !=
                null) {
            RecordingManager.getInstance().getEventBus().postSticky(new FlushMarker());
        }

        // Always reset the trip.
        resetTrip();
    }

    @Override
    protected boolean requiresGeofence() {
        return true;
    }

    @Override
    protected long getRequestInterval() {
        return Long.MAX_VALUE;
    }

    /**
     * Geofencing samples no sensor requests by itself.
     */
    @Override
    protected List<TrackingSensorRequest> getRequests() {
        return null;
    }

    @Override
    protected TrackingLocationRequest getDefaultPriority() {
        return RecordingPresets.defaultPreset;
    }

    private void recordEvent(FlowEvent event) {
        if (lastEvent == null) {
            setTimestamp(TimeUtils.bootTimeMillis());

            // Post the wake signal on the first event.
            RecordingManager.getInstance().getEventBus().post(new WakeSignal());
        }

        lastEvent = event;
    }

    private static void postIdleMarker() {
        RecordingManager.getInstance().getEventBus().post(new IdleMarker());
    }

    /**
     * One-shot task that publishes a snapshot point and a schedule change.
     */
    private class UploadTask implements Runnable {
        @Override
        public void run() {
            Logger.d("GeofencingTrackingContextHandler", "Forcing upload.");

            // Create a data point.
            final Map<Integer, TrackingSetting> settings = RecordingManager.getInstance().getStatus();
            final Map<String, Integer> permissions = RecordingManager.getInstance().getPermissions();
            final TrackingPoint lastPoint =
                    new TrackingPoint.TrackingPointBuilder(TrackingPoint.SensorType.GPS, getState(),
                            TimeUtils.getElapsedTimeMs(getState().getReferenceTimeMs()))
                            .setLocation(getState().getLocation())
                            .setHighFrequencyCollection(RecordingManager.getInstance().getFeatureChecker().isFlagFive())
                            .setGps(settings.get(RecordingSettings.HIGH_ACCURACY_LOCATION).monitoring &&
                                    PermissionUtils.isFineLocationGranted(permissions))
                            .setWifi(settings.get(RecordingSettings.WIFI).monitoring)
                            .setAppStats(PermissionUtils.isUsageStatsMonitored(settings))
                            .setPhoneCalls(PermissionUtils.isPhoneStateGranted(permissions))
                            .setTextMessages(PermissionUtils.isSmsGranted(permissions))
                            .setNetworkType(NetworkUtils.getNetworkType())
                            .setActivityPredictions(getState().getActivityPredictions())
                            .setBatteryLevel(BatteryUtils.getBatteryLevel())
                            .setAudioContext(AudioUtils.getAudioContext())
                            .build();

            // Post the data point to the event bus to publish the data; after a warm-up that got no
            // fix there is no location to store, and the upload is forced all the same.
            if (lastPoint.getLocation() != null) {
                RecordingManager.getInstance().getEventBus().post(new LocationSampleEvent(lastPoint));
            }

            // Post a schedule change event.
            RecordingManager.getInstance().getEventBus().post(new ScheduleChangedEvent());

            // Runs after both posts, so handlers of those events still see the previous distance.
            setDistance(-1L);
        }
    }
}
