/*
 * Waits after a drive slows, then either resumes driving or times out, using the high preset and
 * high-accuracy sensor requests. On entry it publishes its state and schedules a TIMEOUT whose
 * delay is clampDelay applied to 260000 ms and the last scan time. Each GPS fix then either
 * schedules DRIVING_SPEED_MET two seconds out or schedules the timeout again, and activity samples
 * go to updateDrivingState. On exit it reports Bluetooth devices and passes what is left of the
 * timeout, plus 300000 ms, to setDistance.
 */
package io.cens.android.sdk.recording.internal.context.handlers;

import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.config.RecordingPresets;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.handlers.TrackingContextHandler;
import io.cens.android.sdk.recording.internal.tracking.TrackingActivityPrediction;
import io.cens.android.sdk.recording.internal.tracking.TrackingLocationRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingSensorRequest;
import io.cens.android.sdk.recording.internal.statemachine.FlowEvent;
import io.cens.android.sdk.recording.internal.support.ActivityUtils;
import io.cens.android.sdk.recording.internal.support.AudioUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class CooldownState extends TrackingContextHandler {

    @Override
    protected void onEnter() {
        // Publish the state.
        publishState();

        // Add a timeout.
        scheduleTimeout();
    }

    @Override
    protected void onExit() {
        // Report the paired Bluetooth devices.
        AudioUtils.reportBluetoothDevices(getState());

        // Adjust the distance to account for any pending delay.
        setDistance(remainingDelayMs());
    }

    @Override
    @Subscribe
    public void onEvent(LocationSampleEvent event) {
        super.onEvent(event);

        if (event.sample.getType() == TrackingPoint.SensorType.GPS) {
            final FlowEvent pendingEvent = getPendingEvent();
            // Location coordinates meet the speed criteria.
            if (event.sample.getLocation().getAccuracy() <= 50.0F &&
                    event.sample.getLocation().getSpeed() >= 4.02336F) {
                // If we are timing out, start the delay.
                if (pendingEvent == null || FlowEvent.TIMEOUT == pendingEvent) {
                    transitionDelayed(FlowEvent.DRIVING_SPEED_MET, 2000L);
                }
            } else {
                // Otherwise reschedule the timeout.
                if (pendingEvent == null || FlowEvent.DRIVING_SPEED_MET == pendingEvent) {
                    scheduleTimeout();
                }
            }

            // Count this trip sample.
            countTripSample();
        } else if (event.sample.getType() == TrackingPoint.SensorType.ACTIVITY) {
            updateDrivingState(event.sample.getActivityPredictions());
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

    protected long timeoutMs() {
        // The last scan time is the elapsed-realtime stamp that DrivingMonitor.onExit stores when
        // a drive is left.
        return clampDelay(260000L, getState().getLastScanTimeMs());
    }

    @Override
    protected boolean usesHighPower() {
        return RecordingManager.getInstance().getFeatureChecker().isHighPowerEnabled();
    }

    @Override
    protected boolean needsPlatformConnection() {
        return RecordingManager.getInstance().getFeatureChecker().isPlatformConnectionEnabled();
    }

    private void scheduleTimeout() {
        transitionDelayed(FlowEvent.TIMEOUT, timeoutMs());
    }

    private long remainingDelayMs() {
        // Example: with timeoutMs() at 260000 and 100000 ms since start, 460000 remains. After
        // 600000 ms the sum would be -40000, so the clamp yields 0.
        final long remaining = timeoutMs() + 300000L - elapsedSinceStart();
        return remaining < 0L ? 0L : remaining;
    }
}
