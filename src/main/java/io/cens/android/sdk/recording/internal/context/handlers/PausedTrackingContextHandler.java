/*
 * Paused state, driven by a pause end time kept in preferences. A negative end time means no
 * scheduled end, and 0 or a past time ends the pause at once. The end-time TIMEOUT is armed only
 * while high-accuracy location is monitored. A RecordingStatusEvent of a type other than 1 updates
 * the pause, while type 1 asks to resume. LocationMap updates refresh the settings. A resume that
 * arrives while location is off is held in resumePending and acted on when location comes back.
 */
package io.cens.android.sdk.recording.internal.context.handlers;

import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.recording.RecordingSettings;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.handlers.TrackingContextHandler;
import io.cens.android.sdk.recording.internal.events.LocationMap;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.events.RecordingStatusEvent;
import io.cens.android.sdk.recording.internal.statemachine.FlowEvent;
import io.cens.android.sdk.recording.internal.config.RecordingPresets;
import io.cens.android.sdk.recording.internal.tracking.TrackingLocationRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingSensorRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingSetting;
import io.cens.android.sdk.recording.internal.support.BatteryUtils;
import io.cens.android.sdk.recording.internal.support.PermissionUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.Map;

public class PausedTrackingContextHandler extends TrackingContextHandler {

    /**
     * True when a resume was accepted while location was off. Cleared on entry and by any new
     * pause update.
     */
    private boolean resumePending;

    @Override
    protected void onEnter() {
        Logger.i("PausedTrackingContextHandler", "Paused entered.");
        resumePending = false;

        publishState();
        // Schedule the pause timeout while location is enabled.
        if (getState().getSettings().get(RecordingSettings.HIGH_ACCURACY_LOCATION).monitoring) {
            getInterval();
        }
    }

    @Override
    protected void onExit() {
        Logger.i("PausedTrackingContextHandler", "Paused exited.");
        // If resuming from a timeout-based pause, clear the preferences.
        if (getState().getLastEvent() == FlowEvent.TIMEOUT) {
            RecordingManager.getInstance().getPreferences().setRecordingLocalPause(false);
            RecordingManager.getInstance().getPreferences().setRecordingPauseEndDateMs(0);
        }

        // The next state receives a request with builder defaults only.
        getState().setTrackingRequest(new TrackingRequest.TrackingRequestBuilder().build());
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
        // When high-accuracy location is monitored no preset is given (null); otherwise the idle
        // preset is used.
        return !getState().getSettings().get(RecordingSettings.HIGH_ACCURACY_LOCATION).monitoring ?
                RecordingPresets.idlePreset : null;
    }

    private void getLocationRequests() {
        // The old timer is cancelled before a new one is armed, so a changed end time replaces it
        // rather than adding to it.
        cancelPendingExit();
        getInterval();
    }

    private void getInterval() {
        long timeout = RecordingManager.getInstance().getPreferences().getRecordingPauseEndDateMs();
        // For example, an end of now + 600,000 ms fires in 600 s and a past end fires with 0
        // delay. An end of 0 also passes this test and fires at once. An end of -1 schedules
        // nothing.
        if (timeout >= 0) {
            long duration = timeout - System.currentTimeMillis();
            transitionDelayed(FlowEvent.TIMEOUT, duration > 0 ? duration : 0);
        }
    }

    @Override
    @Subscribe(sticky = true)
    public void onEvent(final RecordingStatusEvent event) {
        if (event.type != 1) {
            // Sequence 0 marks the pause as local.
            RecordingManager.getInstance().getPreferences().setRecordingLocalPause(event.sequence == 0);
            // A negative time is stored as is, meaning no end. A positive time is an offset from
            // now, so 3,600,000 ends the pause one hour from now.
            RecordingManager.getInstance().getPreferences().setRecordingPauseEndDateMs(event.time < 0 ? event.time : System.currentTimeMillis() + event.time);

            if (getState().getSettings().get(RecordingSettings.HIGH_ACCURACY_LOCATION).monitoring) {
                getLocationRequests();
            } else {
                cancelPendingExit();
            }

            resumePending = false;
            publishState();
        } else {
            // A resume is refused only when its sequence is non-zero and the current pause is
            // local.
            if (event.sequence == 0 || !RecordingManager.getInstance().getPreferences().isRecordingLocalPause()) {
                final Map<Integer, TrackingSetting> settings = getState().getSettings();
                final Map<String, Integer> permissions = RecordingManager.getInstance().getPermissions();
                // Records the resume as an UNATTENDED_RECORDING point carrying the pause context
                // and the current GPS, Wi-Fi and battery state.
                final TrackingPoint point = new TrackingPoint.TrackingPointBuilder(
                        TrackingPoint.SensorType.UNATTENDED_RECORDING,
                        getState(), System.currentTimeMillis())
                        .setPauseContext(event.status)
                        .setGps(
                                settings.get(RecordingSettings.HIGH_ACCURACY_LOCATION).monitoring
                                        && PermissionUtils.isFineLocationGranted(permissions))
                        .setWifi(settings.get(RecordingSettings.WIFI).monitoring)
                        .setBatteryLevel(BatteryUtils.getBatteryLevel())
                        .build();

                RecordingManager.getInstance().getEventBus().post(new LocationSampleEvent(point));

                // Pause state is cleared whether the transition happens now or waits for location.
                RecordingManager.getInstance().getPreferences().setRecordingLocalPause(false);
                RecordingManager.getInstance().getPreferences().setRecordingPauseEndDateMs(0);

                if (getState().getSettings().get(RecordingSettings.HIGH_ACCURACY_LOCATION).monitoring) {
                    transitionTo(FlowEvent.RECORDING_RESUMED);
                } else {
                    // If location is not enabled, then we need to persist the resume event until
                    // location is enabled again.
                    resumePending = true;
                    cancelPendingExit();
                    publishState();
                }
            } else {
                Logger.d("PausedTrackingContextHandler", "Resume request ignored.");
            }
        }

        // The sticky event is removed once handled, so it is not delivered again to a later
        // subscriber.
        RecordingManager.getInstance().getEventBus().removeStickyEvent(RecordingStatusEvent.class);
    }

    @Override
    @Subscribe(sticky = true)
    public void onEvent(LocationMap event) {
        // Turning location on either completes a held resume or re-arms the pause timeout. Turning
        // it off cancels the timeout.
        getState().setSettings(event.locations);
        if (getState().getSettings().get(RecordingSettings.HIGH_ACCURACY_LOCATION).monitoring) {
            if (resumePending) {
                transitionTo(FlowEvent.RECORDING_RESUMED);
            } else {
                getLocationRequests();
                publishState();
            }
        } else {
            cancelPendingExit();
            publishState();
        }
        // Removed so the same settings map is not delivered again.
        RecordingManager.getInstance().getEventBus().removeStickyEvent(LocationMap.class);
    }
}
