/*
 * Starting state. On entry it posts a DEVICE_CONTEXT sample describing settings, permissions,
 * network and battery, then runs a permission check. Once fine location is granted, the check
 * publishes state and schedules a TIMEOUT in 30 s; until then it retries every five minutes. A GPS
 * fix within 50 m moves on at once. Outside lite mode, both exits turn into RECORDING_PAUSED when
 * a pause is stored. On exit a trip id is assigned if none exists and any pending check is
 * cancelled.
 */
package io.cens.android.sdk.recording.internal.context.handlers;

import android.Manifest;

import io.cens.android.sdk.core.internal.Registrar;
import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.core.internal.utils.PackageUtils;
import io.cens.android.sdk.core.internal.utils.TimeUtils;
import io.cens.android.sdk.recording.RecordingSettings;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.handlers.TrackingContextHandler;
import io.cens.android.sdk.recording.internal.events.LocationMap;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.events.RecordingStatusEvent;
import io.cens.android.sdk.recording.internal.statemachine.FlowEvent;
import io.cens.android.sdk.recording.internal.flow.TripIdGenerator;
import io.cens.android.sdk.recording.internal.config.RecordingPresets;
import io.cens.android.sdk.recording.internal.tracking.TrackingLocationRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingSensorRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingSetting;
import io.cens.android.sdk.recording.internal.support.BatteryUtils;
import io.cens.android.sdk.recording.internal.support.NetworkUtils;
import io.cens.android.sdk.recording.internal.support.PermissionUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.Map;

public class StartedTrackingContextHandler extends TrackingContextHandler {

    /**
     * Read once at construction and used by resolveStartState. getDefaultPriority reads the config
     * on every call instead.
     */
    private final boolean liteMode;
    private final Runnable permissionCheck;

    public StartedTrackingContextHandler() {
        permissionCheck = new PermissionCheckRunnable();
        liteMode = RecordingManager.getInstance().getConfig().getLiteModeEnabled();
    }

    @Override
    protected void onEnter() {
        // Settings here come from RecordingManager.getStatus(), not from the state's settings map.
        final Map<Integer, TrackingSetting> settings = RecordingManager.getInstance().getStatus();
        final Map<String, Integer> permissions = RecordingManager.getInstance().getPermissions();
        // The sample's time is measured from the state's reference time.
        final TrackingPoint point = new TrackingPoint.TrackingPointBuilder(
                TrackingPoint.SensorType.DEVICE_CONTEXT,
                getState(), TimeUtils.getElapsedTimeMs(getState().getReferenceTimeMs()))
                .setGps(
                        settings.get(RecordingSettings.HIGH_ACCURACY_LOCATION).monitoring
                                && PermissionUtils.isFineLocationGranted(permissions))
                .setWifi(settings.get(RecordingSettings.WIFI).monitoring)
                .setAppStats(PermissionUtils.isUsageStatsMonitored(settings))
                .setPhoneCalls(PermissionUtils.isPhoneStateGranted(permissions))
                .setTextMessages(PermissionUtils.isSmsGranted(permissions))
                .setNetworkType(NetworkUtils.getNetworkType())
                .setBatteryLevel(BatteryUtils.getBatteryLevel())
                .build();

        RecordingManager.getInstance().getEventBus().post(new LocationSampleEvent(point));
        // The first check runs synchronously on entry. Retries are posted to the tracking handler.
        permissionCheck.run();
    }

    @Override
    protected void onExit() {
        // An existing trip id is kept. A new one is generated only when none is set.
        if (getState().getTripId() == null) {
            getState().setTripId(TripIdGenerator.getInstance().generate());
        }
        // Stops a five-minute retry from running after this state is left.
        RecordingManager.getInstance().getTrackingHandler().removeCallbacks(permissionCheck);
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
        return RecordingManager.getInstance().getConfig().getLiteModeEnabled()
                ? RecordingPresets.lowShortPreset : RecordingPresets.highPreset;
    }

    /**
     * For example, a stored pause end of -1 (open-ended) or any positive value returns
     * RECORDING_PAUSED. A value of 0, or another negative value, returns the event unchanged.
     */
    private FlowEvent resolveStartState(FlowEvent event) {
        if (liteMode) {
            return event;
        } else {
            final long pause = RecordingManager.getInstance().getPreferences().getRecordingPauseEndDateMs();
            if (pause == -1 || pause > 0) {
                event = FlowEvent.RECORDING_PAUSED;
            }
            return event;
        }
    }

    @Override
    @Subscribe
    public void onEvent(LocationSampleEvent event) {
        super.onEvent(event);

        if (event.sample.getType() == TrackingPoint.SensorType.GPS) {
            // 50 m is the accuracy a GPS fix needs to leave this state.
            if (event.sample.getLocation().getAccuracy() <= 50.0F) {
                transitionTo(resolveStartState(FlowEvent.GPS_LOCATION_ACCURACY_MET));
            }
        }
    }

    @Override
    @Subscribe(sticky = true)
    public void onEvent(LocationMap event) {
        getState().setSettings(event.locations);
    }

    /**
     * The body is empty, so a sticky pause or resume that arrives here is not consumed.
     */
    @Override
    @Subscribe(sticky = true)
    public void onEvent(RecordingStatusEvent event) {
        // Protect against recording events that take place before this state.
        // These events will end up triggering immediately.
    }

    private class PermissionCheckRunnable implements Runnable {

        @Override
        public void run() {
            Logger.d("StartedTrackingContextHandler", "Checking permissions.");
            // Permissions are reloaded before the fine-location test.
            RecordingManager.getInstance().loadPermissions(true);
            if (PackageUtils.isPermissionGranted(Registrar.getCoreManager().getContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                publishState();
                // The 30 s delay begins only once fine location is granted.
                transitionDelayed(resolveStartState(FlowEvent.TIMEOUT), 30_000);
            } else {
                // Without fine location, the check reposts itself every 300,000 ms (five minutes)
                // until permission is granted or the state is left.
                RecordingManager.getInstance().getTrackingHandler().postDelayed(this, 300000L);
            }
        }
    }
}
