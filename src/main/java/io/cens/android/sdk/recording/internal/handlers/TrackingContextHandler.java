/*
 * Abstract base for one state of the recording state machine, run as a TaskAction against a shared
 * TrackingStatefulContext. execute posts a STATE sample, stores the context, clears any leftover
 * pending transition, stamps the start time, calls onEnter, and only then registers on the
 * RecordingManager event bus. From then on, the @Subscribe handlers update the shared context and
 * republish it. Leaving the state goes through transition: outside unit tests a StateExitRunnable
 * is posted to the tracking handler, and when it runs it posts its events, triggers the flow event
 * and calls stop, which unregisters and calls onExit. Subclasses supply the default location
 * priority, interval and sensor requests. publishState combines these with the battery, plugged-in
 * and continuous-location flags into a RecordingSnapshot.
 */
package io.cens.android.sdk.recording.internal.handlers;

import android.location.Location;
import android.os.SystemClock;
import android.util.Pair;

import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.core.internal.utils.PackageUtils;
import io.cens.android.sdk.core.internal.utils.TimeUtils;
import io.cens.android.sdk.recording.RecordingSettings;
import io.cens.android.sdk.recording.framework.tasks.actions.TaskAction;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.config.RecordingPresets;
import io.cens.android.sdk.recording.internal.events.ClearMarker;
import io.cens.android.sdk.recording.internal.events.FlushMarker;
import io.cens.android.sdk.recording.internal.events.ForegroundFlag;
import io.cens.android.sdk.recording.internal.events.LocationEvent;
import io.cens.android.sdk.recording.internal.events.LocationMap;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.events.LocationTags;
import io.cens.android.sdk.recording.internal.events.MutableFlag;
import io.cens.android.sdk.recording.internal.events.PowerFlag;
import io.cens.android.sdk.recording.internal.events.RecordingSnapshot;
import io.cens.android.sdk.recording.internal.events.RecordingStatusEvent;
import io.cens.android.sdk.recording.internal.events.ResetMarker;
import io.cens.android.sdk.recording.internal.events.SettingsEvent;
import io.cens.android.sdk.recording.internal.events.SyncSignal;
import io.cens.android.sdk.recording.internal.events.TrackingState;
import io.cens.android.sdk.recording.internal.events.TrackingToggle;
import io.cens.android.sdk.recording.internal.events.UploadBatch;
import io.cens.android.sdk.recording.internal.tracking.TrackingActivityPrediction;
import io.cens.android.sdk.recording.internal.tracking.TrackingGeofenceRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingLocationRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingSensorRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingSetting;
import io.cens.android.sdk.recording.internal.tracking.TrackingStatefulContext;
import io.cens.android.sdk.recording.internal.statemachine.FlowEvent;
import io.cens.android.sdk.recording.internal.statemachine.RecordingState;
import io.cens.android.sdk.recording.internal.support.ActivityUtils;
import io.cens.android.sdk.recording.internal.support.BatteryUtils;
import io.cens.android.sdk.recording.internal.support.PermissionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public abstract class TrackingContextHandler implements TaskAction<TrackingStatefulContext> {

    private static final String TAG = "TrackingContextHandler";

    /**
     * The exit currently scheduled on the tracking handler. Replacing or clearing this field makes
     * any older runnable a no-op, because run compares itself against it.
     */
    private StateExitRunnable pendingExit;
    /**
     * Set in execute before registering on the bus, so every handler below can read it.
     */
    private TrackingStatefulContext trackingState;
    /**
     * elapsedRealtime at entry; read only by elapsedSinceTart's counterpart elapsedSinceStart.
     */
    private long startTime;

    /**
     * Set only on the unit-test path, where no runnable is scheduled; getPendingEvent falls back
     * to it.
     */
    private FlowEvent pendingEvent;

    /**
     * One scheduled exit: the flow event to trigger plus the events to post first.
     */
    private class StateExitRunnable implements Runnable {

        private final FlowEvent flowEvent;
        private final List<Object> events;

        private StateExitRunnable(final FlowEvent flowEvent, final List<Object> events) {

            this.flowEvent = flowEvent;
            this.events = events;
        }

        @Override
        public void run() {

            // A runnable that was superseded by a newer transition, or cancelled after it was
            // already dequeued, no longer matches pendingExit and does nothing.
            if (pendingExit == this) {

                Logger.d(TAG, "Exiting state. flow_event=%s", flowEvent.name());

                // The events are posted in list order, all before the flow event is triggered.
                for (Object event : events) {

                    RecordingManager.getInstance().getEventBus().post(event);
                }

                // The trigger runs before stop, so this handler is still registered while the
                // state machine moves on.
                trackingState.trigger(flowEvent);
                stop();
            }
        }
    }

    @Override
    public void execute(final TrackingStatefulContext state) throws Exception {

        // The entry sample is built from the incoming context, before this.trackingState is
        // replaced.
        enterState(state);

        this.trackingState = state;

        // This only nulls the field and does not remove the callback. A runnable left from an
        // earlier execution then fails its identity check, and getPendingEvent reports no stale
        // event.
        this.pendingExit = null;
        this.pendingEvent = null;

        this.startTime = SystemClock.elapsedRealtime();
        onEnter();

        // Registering last ensures no handler runs before the context, start time and onEnter are
        // in place; sticky events are delivered at this point.
        RecordingManager.getInstance().getEventBus().register(this);
    }

    public void stop() {

        // Unregistering before onExit stops further handler calls while the subclass tears down.
        RecordingManager.getInstance().getEventBus().unregister(this);
        onExit();
    }

    /**
     * Hook run at the end of execute, just before registration; empty by default.
     */
    protected void onEnter() {

    }

    /**
     * Hook run from stop after unregistering; empty by default.
     */
    protected void onExit() {

    }

    /**
     * Handles a change in the plugged-in state.
     *
     * @param state The latest plugged-in state.
     */
    @Subscribe
    public void onEvent(final TrackingState state) {

        trackingState.setPluggedIn(state.active);

        // Plugging in clears the low-battery flag and posts a sticky ForegroundFlag(false).
        // Unplugging leaves both unchanged.
        if (state.active) {

            trackingState.setBatteryLow(false);
            RecordingManager.getInstance()
                    .getEventBus()
                    .postSticky(new ForegroundFlag(false));
        }

        publishState();
    }

    @Subscribe
    public void onEvent(final TrackingToggle toggle) {

        // Don't mark as low battery for plugged in devices.
        final boolean batteryLow = !trackingState.isPluggedIn() && toggle.enabled;

        Logger.d(TAG, "Updating battery status. method=alarm battery_low=%b", batteryLow);

        trackingState.setBatteryLow(batteryLow);

        // Republish the last known location with a later timestamp when the battery is low.
        if (batteryLow && trackingState.getLocation() != null) {

            // The stored location is copied, so it keeps its own time. For example, a stored time
            // of 10000 ms is posted as 11000 ms.
            final Location modLocation = new Location(trackingState.getLocation());
            modLocation.setTime(trackingState.getLocation().getTime() + 1000L);

            RecordingManager.getInstance().getEventBus().post(new LocationEvent(modLocation));
        }

        // Sticky, so a subscriber registering later receives the latest value, which mirrors
        // batteryLow.
        RecordingManager.getInstance()
                .getEventBus()
                .postSticky(new ForegroundFlag(batteryLow));

        publishState();
    }


    /**
     * Handles the result of establishing the platform connection.
     *
     * @param state The connection result.
     */
    @Subscribe
    public void onEvent(final PowerFlag state) {

        // A flag with charging false finishes the state. A true flag is ignored here.
        if (!state.charging) {
            Logger.e(TAG, "Error establishing platform connection.");
            transitionTo(FlowEvent.FINISH);
        }
    }

    /**
     * Handles a single location point update.
     *
     * @param sample Location sample.
     */
    @Subscribe
    public void onEvent(final LocationSampleEvent sample) {

        // Only GPS samples replace the stored location and only activity samples the stored
        // predictions; other sensor types are ignored here.
        if (sample.sample.getType() == TrackingPoint.SensorType.GPS) {

            // A GPS update republishes only the sticky SettingsEvent, not a new RecordingSnapshot.
            trackingState.setLocation(sample.sample.getLocation());
            RecordingManager.getInstance()
                    .getEventBus()
                    .postSticky(new SettingsEvent(trackingState));
        } else if (sample.sample.getType() == TrackingPoint.SensorType.ACTIVITY) {

            trackingState.setActivityPredictions(sample.sample.getActivityPredictions());
        }
    }

    /**
     * Handles geofence exit updates.
     *
     * @param tags Geofence exit event.
     */
    @Subscribe
    public void onEvent(final LocationTags tags) {

        Logger.d(TAG, "Triggering geofence exit. trigger=OS");
        // The triggering location is stored before the hook, so a subclass's onGeofenceExit can
        // read it.
        trackingState.setTriggeringLocation(tags.location);
        onGeofenceExit();
    }

    /**
     * Triggers an automatic pause unless lite mode is enabled.
     *
     * @param event Notice event.
     */
    @Subscribe
    public void onEvent(final ResetMarker event) {

        if (!RecordingManager.getInstance().getConfig().getLiteModeEnabled()) {
            onAutomaticPause();
        }
    }

    /**
     * Sets whether continuous location is requested.
     *
     * @param flag State of request.
     */
    @Subscribe
    public void onEvent(final MutableFlag flag) {

        Logger.d(TAG, "Continuous location requested. enabled=%b", flag.enabled);
        trackingState.setContinuousLocation(flag.enabled);
        publishState();
    }

    /**
     * Handles pause events.
     *
     * @param status Pause status.
     */
    @Subscribe(sticky = true)
    public void onEvent(final RecordingStatusEvent status) {

        // In lite mode nothing is recorded, but the sticky event is still removed below.
        if (!RecordingManager.getInstance().getConfig().getLiteModeEnabled()) {

            // Only type 0 is handled as a pause; any other type only clears the sticky event.
            if (status.type == 0) {

                // Wall-clock milliseconds, used both as the point time and as the base of the
                // pause end date.
                final long pauseTime = System.currentTimeMillis();

                final Map<Integer, TrackingSetting> settingsById = getState().getSettings();
                final Map<String, Integer> permissions = RecordingManager.getInstance().getPermissions();

                // Both settings must be present in the map, because .monitoring is read from each
                // without a null check.
                final TrackingSetting gpsSetting = settingsById.get(RecordingSettings.HIGH_ACCURACY_LOCATION);
                final TrackingSetting wifiSetting = settingsById.get(RecordingSettings.WIFI);

                // The GPS flag is true only when high-accuracy location is monitored and fine
                // location is granted.
                final TrackingPoint point =
                        new TrackingPoint.TrackingPointBuilder(TrackingPoint.SensorType.UNATTENDED_RECORDING, trackingState, pauseTime)
                                .setPauseContext(status.status)
                                .setGps(gpsSetting.monitoring && PermissionUtils.isFineLocationGranted(permissions))
                                .setWifi(wifiSetting.monitoring)
                                .setBatteryLevel(BatteryUtils.getBatteryLevel())
                                .build();

                RecordingManager.getInstance().getEventBus().post(new LocationSampleEvent(point));

                // Store the pause details; a negative time is stored as is.
                RecordingManager.getInstance().getPreferences().setRecordingLocalPause(status.sequence == 0);
                // For example, with status.time 60000 the end date is pauseTime + 60000; with -1
                // it is stored as -1. Sequence 0 marks a local pause.
                RecordingManager.getInstance().getPreferences().setRecordingPauseEndDateMs(status.time >= 0 ? pauseTime + status.time : status.time);

                transitionTo(FlowEvent.RECORDING_PAUSED);
            }
        }

        // Removing the sticky event stops it from being redelivered when a later state registers.
        RecordingManager.getInstance().getEventBus().removeStickyEvent(RecordingStatusEvent.class);
    }

    /**
     * Handles platform settings changes.
     *
     * @param map Location state map.
     */
    @Subscribe(sticky = true)
    public void onEvent(final LocationMap map) {

        trackingState.setSettings(map.locations);

        // This needs a HIGH_ACCURACY_LOCATION entry in the new map. Outside lite mode, monitoring
        // being off leaves the state.
        if (!RecordingManager.getInstance().getConfig().getLiteModeEnabled() &&
                !trackingState.getSettings().get(RecordingSettings.HIGH_ACCURACY_LOCATION).monitoring) {

            transitionTo(FlowEvent.LOCATION_SERVICES_OFF);
        }

        // Removed after handling so the next registering state does not replay the same map.
        RecordingManager.getInstance().getEventBus().removeStickyEvent(LocationMap.class);
    }

    /**
     * Finishes the state.
     *
     * @param signal The sync signal.
     */
    @Subscribe
    public void onEvent(final SyncSignal signal) {

        transitionTo(FlowEvent.FINISH);
    }

    /**
     * Exits the state with a transition trigger.
     *
     * @param flowEvent Transition trigger.
     */
    public void transitionTo(final FlowEvent flowEvent) {

        // A zero delay still goes through the handler queue, so the exit happens after the current
        // call returns rather than inside it.
        transition(flowEvent, 0, new ArrayList<Object>());
    }

    /**
     * Exits the state with a transition trigger after the specified amount of time.
     *
     * @param flowEvent Transition trigger.
     * @param deltaMs   Transition delay.
     */
    public void transitionDelayed(final FlowEvent flowEvent, final long deltaMs) {

        transition(flowEvent, deltaMs, new ArrayList<Object>());
    }

    protected void transition(final FlowEvent flowEvent, final long deltaMs, final List<Object> events) {

        // Cancelling first keeps at most one exit pending, so the latest transition wins.
        cancelPendingExit();

        // Under unit tests no runnable is used. An UploadBatch describing the transition is posted
        // and the event is remembered, but the context is not triggered and stop is not called.
        if (PackageUtils.isUnitTest()) {

            RecordingManager.getInstance().getEventBus().post(new UploadBatch(flowEvent, deltaMs, events));
            pendingEvent = flowEvent;
        } else {

            // The runnable is kept in pendingExit so it can be cancelled and so run can confirm it
            // is still current.
            pendingExit = new StateExitRunnable(flowEvent, events);
            RecordingManager.getInstance().getTrackingHandler().postDelayed(pendingExit, deltaMs);
        }
    }

    /**
     * Cancels any pending transitions.
     */
    public void cancelPendingExit() {

        if (pendingExit != null) {

            // removeCallbacks only prevents a runnable that has not started; the nulled field
            // covers one that is already dequeued.
            RecordingManager.getInstance().getTrackingHandler().removeCallbacks(pendingExit);
            pendingExit = null;
        }

        pendingEvent = null;
    }

    public FlowEvent getPendingEvent() {
        // A scheduled runnable's event takes precedence over the unit-test record.
        return pendingExit != null ? pendingExit.flowEvent : pendingEvent;
    }

    public final TrackingStatefulContext getState() {

        return trackingState;
    }

    protected void updateDrivingState(List<TrackingActivityPrediction> predictions) {
        // No activity heard yet (or no activity source): nothing to decide.
        if (predictions == null || predictions.isEmpty()) {
            return;
        }
        // On-foot is checked first, so when both checks pass walking wins. If neither passes, no
        // transition is made.
        if (ActivityUtils.isOnFoot(predictions)) {
            transitionTo(FlowEvent.WALKING_ACTIVITY);
        } else if (ActivityUtils.isInVehicle(predictions)) {
            transitionTo(FlowEvent.VEHICLE_ACTIVITY);
        }
    }

    /**
     * Called when the geofence is exited.
     */
    protected void onGeofenceExit() {

    }

    protected void onAutomaticPause() {

    }

    /**
     * The default false makes buildGeofences return null.
     */
    protected boolean requiresGeofence() {

        return false;
    }

    protected List<TrackingGeofenceRequest> buildGeofences() {

        // Stays null, not an empty list, when no geofence is required.
        List<TrackingGeofenceRequest> requests = null;

        if (requiresGeofence()) {

            Logger.d(TAG, "Geofences required.");

            // Reads the center stored by onGeofenceUpdate.
            final double latitude = getState().getGeofenceCenter().first;
            final double longitude = getState().getGeofenceCenter().second;

            requests = new ArrayList<>(2);
            // The radius is the larger of the fix accuracy and the configured radius. For example,
            // accuracy 35 with a radius of 150 gives 150.
            requests.add(new TrackingGeofenceRequest.Builder("io.cens.android.sdk.recording.internal.GEOFENCE", latitude, longitude)
                    .setRadiusMeters(Math.max(getState().getGeofenceAccuracy(), RecordingManager.getInstance().getFeatureChecker().getGeofenceRadius()))
                    .build());

            // The backup fence shares the center but always uses 500 m.
            requests.add(new TrackingGeofenceRequest.Builder("io.cens.android.sdk.recording.internal.BACKUP_GEOFENCE", latitude, longitude)
                    .setRadiusMeters(500.0F)
                    .build());
        } else {

            Logger.d(TAG, "Geofences not required.");
        }

        return requests;
    }

    /**
     * Base priority, replaced in unattended states by getRequestPriority.
     */
    protected abstract TrackingLocationRequest getDefaultPriority();

    protected boolean usesHighPower() {

        return false;
    }

    protected boolean needsPlatformConnection() {

        return false;
    }

    /**
     * Base interval, replaced by Long.MAX_VALUE when unattended with a low battery.
     */
    protected abstract long getRequestInterval();

    /**
     * Base sensor requests, replaced by null when unattended with a low battery.
     */
    protected abstract List<TrackingSensorRequest> getRequests();

    public final void setTimestamp(final long timestamp) {

        // Only the sticky SettingsEvent is republished; no snapshot is built.
        trackingState.setReferenceTimeMs(timestamp);
        RecordingManager.getInstance().getEventBus().postSticky(new SettingsEvent(trackingState));
    }

    public final void onGeofenceUpdate(final Location location) {

        Logger.d(TAG, "Geofence updated. accuracy_meters=%.1f", location.getAccuracy());

        // The center and accuracy come from the same fix, then publishState rebuilds the geofence
        // requests.
        trackingState.setGeofenceCenter(Pair.create(location.getLatitude(), location.getLongitude()));
        trackingState.setGeofenceAccuracy(location.getAccuracy());
        publishState();
    }

    public final void setDistance(long delayMs) {

        // Stored without republishing.
        trackingState.setForceUploadDelayMs(delayMs);
    }

    public final void resetTrip() {

        // Zeroing the count and removing both sticky markers lets countTripSample count again.
        trackingState.setTripSampleCount(0);

        RecordingManager.getInstance().getEventBus().removeStickyEvent(ClearMarker.class);
        RecordingManager.getInstance().getEventBus().removeStickyEvent(FlushMarker.class);
    }

    public final void publishState() {

        // The settings event is sticky but the snapshot is not, so only current subscribers
        // receive the snapshot.
        RecordingManager.getInstance().getEventBus().postSticky(new SettingsEvent(trackingState));

        RecordingManager.getInstance().getEventBus().post(new RecordingSnapshot(buildGeofences(),
                getRequestPriority(), getLocationRequests(),
                getInterval(), usesHighPower(), needsPlatformConnection()));
    }

    public final void clearState() {

        RecordingManager.getInstance().getEventBus().postSticky(new SettingsEvent(null));
        // Sticky empty values with interval -1, so later subscribers see no active requests.
        RecordingManager.getInstance().getEventBus().postSticky(new RecordingSnapshot(null, null, null, -1L, false, false));
    }

    protected void countTripSample() {

        // Only count samples while no clear marker is posted.
        if (RecordingManager.getInstance().getEventBus().getStickyEvent(ClearMarker.class) == null) {

            // Location speed is in m/s. The count rises only at 6.7056 or faster (not without a
            // fix, as after a warm-up that got none), but the threshold check below runs on every
            // call.
            if (trackingState.getLocation() != null && trackingState.getLocation().getSpeed() >= 6.7056F) {

                // The count is read from and written back to the shared context, so it survives
                // handler changes until resetTrip.
                final int currentSampleCount = trackingState.getTripSampleCount() + 1;
                trackingState.setTripSampleCount(currentSampleCount);

                Logger.d(TAG, "Incremented trip sample count. trip_sample_count=%d", currentSampleCount);
            }

            // For example, with flag twelve off, six fast samples post the ClearMarker. After that
            // the outer check stops all counting until resetTrip removes the marker.
            final int requiredSamples = !RecordingManager.getInstance().getFeatureChecker().isFlagTwelve() ?
                    6 : 1;

            if (trackingState.getTripSampleCount() >= requiredSamples) {
                RecordingManager.getInstance().getEventBus().postSticky(new ClearMarker());
            }
        }
    }

    /**
     * Returns the part of the delay still left since startTimeMs, or the full delay if
     * none is left or the elapsed time is negative.
     */
    public static long clampDelay(final long totalDelayMs, final long startTimeMs) {

        // For example, a total of 10000 started 3000 ms ago returns 7000. Started 12000 ms ago,
        // the remaining time is -2000, so 10000 is returned. A zero or negative elapsed time makes
        // the remaining time at least the total, so 10000 is returned as well.
        final long elapsedTime = SystemClock.elapsedRealtime() - startTimeMs;
        final long remainingTimeMs = totalDelayMs - elapsedTime;

        return remainingTimeMs > 0 && remainingTimeMs < totalDelayMs ? remainingTimeMs : totalDelayMs;
    }

    public final long elapsedSinceStart() {

        return SystemClock.elapsedRealtime() - startTime;
    }

    private TrackingLocationRequest getRequestPriority() {

        // Continuous location outranks low battery, which outranks being plugged in. States that
        // are not unattended always use the subclass default.
        if (isUnattended()) {

            if (trackingState.isContinuousLocation()) {

                Logger.d(TAG, "Prioritizing continuous location request.");
                return RecordingPresets.highPreset;
            } else if (trackingState.isBatteryLow()) {

                Logger.d(TAG, "Prioritizing preserved request.");
                return RecordingPresets.idlePreset;
            }

            if (trackingState.isPluggedIn()) {

                Logger.d(TAG, "Prioritizing high-power request.");
                return RecordingPresets.highPreset;
            }
        }

        return getDefaultPriority();
    }

    private List<TrackingSensorRequest> getLocationRequests() {

        // A null list with a low battery in an unattended state means no sensor requests are made.
        if (isUnattended() && trackingState.isBatteryLow()) {

            Logger.d(TAG, "Prioritizing preserved request.");
            return null;
        } else {

            return getRequests();
        }
    }

    private long getInterval() {

        if (isUnattended() && trackingState.isBatteryLow()) {

            Logger.d(TAG, "Prioritizing preserved interval.");
            // The largest long is used as the interval while unattended on a low battery.
            return Long.MAX_VALUE;
        } else {

            return getRequestInterval();
        }
    }

    private boolean isUnattended() {

        // Unattended only when flag ten is off and the state is none of the six states listed.
        return !RecordingManager.getInstance().getFeatureChecker().isFlagTen() &&
                trackingState.getTrackingState() != RecordingState.GEOFENCING &&
                trackingState.getTrackingState() != RecordingState.STARTED &&
                trackingState.getTrackingState() != RecordingState.REQUESTING && trackingState.getTrackingState() != RecordingState.PAUSED &&
                trackingState.getTrackingState() != RecordingState.FLYING && trackingState.getTrackingState() != RecordingState.FINISHED;
    }

    public boolean isOutsideGeofence(final Location location) {

        // Fixes worse than 400 m, or a null location, always return false.
        if(location != null && location.getAccuracy() <= 400.0F) {

            final float[] result = new float[1];
            // The distance in meters from the geofence center is written into result[0].
            android.location.Location.distanceBetween(
                    this.getState().getGeofenceCenter().first,
                    this.getState().getGeofenceCenter().second,
                    location.getLatitude(),
                    location.getLongitude(),
                    result);

            // The threshold is the larger of the configured radius and 400, plus the fix accuracy.
            // For example, radius 150 and accuracy 50 give 450, so a distance of 460 returns true.
            if (result[0] > Math.max(RecordingManager.getInstance().getFeatureChecker().getGeofenceRadius(), 400.0F) + location.getAccuracy()) {
                return true;
            }
        } else {
            Logger.d(TAG, "Accuracy doesn't meet geofencing criteria.");
        }

        return false;
    }

    /**
     * Static: it reads only the context passed in, before the instance fields are set.
     */
    private static void enterState(final TrackingStatefulContext state) {

        Logger.d(TAG, "Entering state. flow_state=%s", state.getTrackingState().name());

        final long entryTime = state.getReferenceTimeMs();
        final long elapsedTimeMs = TimeUtils.getElapsedTimeMs(entryTime);

        // The STATE point is timed by the elapsed value derived from the context's reference time.
        final TrackingPoint point =
                new TrackingPoint.TrackingPointBuilder(TrackingPoint.SensorType.STATE, state, elapsedTimeMs)
                        .setBatteryLevel(BatteryUtils.getBatteryLevel())
                        .build();

        RecordingManager.getInstance().getEventBus().post(new LocationSampleEvent(point));
    }
}
