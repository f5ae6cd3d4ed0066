package io.cens.android.sdk.recording.internal.context.handlers;

import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.core.internal.utils.TimeUtils;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.config.RecordingPresets;
import io.cens.android.sdk.recording.internal.events.ClearMarker;
import io.cens.android.sdk.recording.internal.events.FlushMarker;
import io.cens.android.sdk.recording.internal.events.IdleMarker;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.events.PowerFlag;
import io.cens.android.sdk.recording.internal.events.TimeRange;
import io.cens.android.sdk.recording.internal.events.TrackingState;
import io.cens.android.sdk.recording.internal.events.WakeSignal;
import io.cens.android.sdk.recording.internal.handlers.TrackingContextHandler;
import io.cens.android.sdk.recording.internal.tracking.TrackingActivityPrediction;
import io.cens.android.sdk.recording.internal.tracking.TrackingLocationRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingSensorRequest;
import io.cens.android.sdk.recording.internal.support.ActivityUtils;
import io.cens.android.sdk.recording.internal.support.BatteryUtils;
import io.cens.android.sdk.recording.internal.statemachine.FlowEvent;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * Idle handler that waits for a trigger while geofencing. Triggers are stored in lastEvent, and
 * this class acts on the stored event only when a charging PowerFlag arrives.
 */
public class GeofencingState extends TrackingContextHandler {

    private FlowEvent lastEvent;

    @Override
    protected void onEnter() {
        Logger.i("CompositeFencingTrackingContextHandler", "Idle mode entered. battery_level=%.2f",
                BatteryUtils.getBatteryLevel());
        // Cleared on every entry, so the first recordEvent of each stay sets the timestamp and
        // posts a WakeSignal.
        lastEvent = null;

        // The geofence is centred where the machine came to rest (its last fix) and the state's
        // requests are published; after a warm-up that got no fix the centre stays.
        if (getState().getLocation() != null) {
            onGeofenceUpdate(getState().getLocation());
        } else {
            publishState();
        }

        // Reset the recording budget if the battery is nearly full.
        resetRecordingBudget();

        // Update the driving state.
        updateDrivingState(getState().getActivityPredictions());

        // Post the idle marker.
        postIdleMarker();
        // Called last, after the idle marker is posted, so the trip reset follows the marker.
        countTripSample();
    }

    @Override
    protected void onExit() {
        // Prefers the event recorded during this stay; without one, it falls back to the state's
        // last event.
        Logger.i("CompositeFencingTrackingContextHandler", "Idle mode exited. battery_level=%.2f event=%s",
                BatteryUtils.getBatteryLevel(), lastEvent != null ? lastEvent.name() : getState().getLastEvent());
        // Post a time range that ends one week ago.
        RecordingManager.getInstance().getEventBus().post(new TimeRange(
                1L, System.currentTimeMillis() - 604800000L));
        // Post the idle marker.
        postIdleMarker();
    }

    @Override
    @Subscribe
    public void onEvent(PowerFlag flag) {
        // The superclass handles the flag first. A charge with nothing recorded does not cause a
        // transition.
        super.onEvent(flag);

        // When charging, transition with the last recorded event.
        if (flag.charging && lastEvent != null) {
            transitionTo(lastEvent);
        }
    }

    @Override
    @Subscribe
    public void onEvent(LocationSampleEvent event) {
        // The superclass sees every sample, even when no budget is left; only the trigger checks
        // below are skipped.
        super.onEvent(event);

        // If we don't have any budget left, these events won't cause us to track.
        if (!hasBudgetLeft()) {
            return;
        }

        if (event.sample.getType() == TrackingPoint.SensorType.GPS) {
            if (isOutsideGeofence(event.sample.getLocation())) {
                Logger.d("CompositeFencingTrackingContextHandler", "Triggering geofence exit. trigger=LOC");
                recordEvent(FlowEvent.GEOFENCE_EXIT);
            } else {
                Logger.d("CompositeFencingTrackingContextHandler", "Not triggering geofence exit.");
            }
        } else if (event.sample.getType() == TrackingPoint.SensorType.ACTIVITY) {
            // Uses an explicit threshold of 75, unlike the default overload used by
            // GeofencingWatch.
            if (ActivityUtils.isInVehicle(event.sample.getActivityPredictions(), 75)) {
                recordEvent(FlowEvent.VEHICLE_ACTIVITY);
            }
        }
    }

    /**
     * The initial activity is handled as an activity sample is: with budget left, a vehicle records
     * its event; on foot changes nothing.
     */
    @Override
    protected void updateDrivingState(List<TrackingActivityPrediction> predictions) {
        if (predictions != null && !predictions.isEmpty() && hasBudgetLeft()
                && ActivityUtils.isInVehicle(predictions, 75)) {
            recordEvent(FlowEvent.VEHICLE_ACTIVITY);
        }
    }

    @Override
    protected void onGeofenceExit() {
        // Geofence exits from the platform are not gated by the budget, unlike location samples.
        super.onGeofenceExit();

        // Handle the event.
        recordEvent(FlowEvent.GEOFENCE_EXIT);
    }

    @Override
    @Subscribe
    public void onEvent(TrackingState state) {
        // Check the recording budget before handling the state change.
        resetRecordingBudget();

        super.onEvent(state);
    }

    @Override
    protected void countTripSample() {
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
     * Composite Geofencing samples no sensor requests by itself.
     */
    @Override
    protected List<TrackingSensorRequest> getRequests() {
        return null;
    }

    @Override
    protected TrackingLocationRequest getDefaultPriority() {
        return RecordingPresets.defaultPreset;
    }

    private void resetRecordingBudget() {
        // The same comparison is also reached on every TrackingState event, not only on entry.
        if (BatteryUtils.getBatteryLevel() >= 0.9F) {
            Logger.d("CompositeFencingTrackingContextHandler", "Resetting recording budget.");
            // Zeroing the start makes budgetElapsedMs() equal to the current wall time, so
            // hasBudgetLeft() becomes true.
            RecordingManager.getInstance().getPreferences().setRecordingUsedBudgetMs(0L);
            RecordingManager.getInstance().getPreferences().setNextRecordingCycleTimestamp(0L);
        }

        // Cancel any pending exit.
        cancelPendingExit();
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

    private static boolean hasBudgetLeft() {
        // True whenever the recording start is not later than now. A start set in the future means
        // no budget.
        return budgetElapsedMs() >= 0;
    }

    private static long budgetElapsedMs() {
        return System.currentTimeMillis() - RecordingManager.getInstance().getPreferences().getNextRecordingCycleTimestamp();
    }
}
