/*
 * Follows an ongoing drive and leaves it on low speed, sustained very high speed, on-foot
 * activity, or silence from GPS. Entry resets the counters, picks a low-power or default delegate
 * by isFlagFive, starts it, and posts a 60000 ms watchdog on the tracking handler. Exit stops both
 * and stores an elapsed-realtime stamp as the last scan time. Every sample goes first to the
 * delegate and to the throttled Bluetooth, stop and schedule checks, then to the speed rules. The
 * delegate can hand back a location request through onLocation, which feeds getDefaultPriority.
 */
package io.cens.android.sdk.recording.internal.context.handlers;

import android.os.SystemClock;

import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.config.RecordingPresets;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.events.ScheduleChangedEvent;
import io.cens.android.sdk.recording.internal.events.StopMarker;
import io.cens.android.sdk.recording.internal.handlers.TrackingContextHandler;
import io.cens.android.sdk.recording.internal.tracking.handler.LowPowerDrivingTrackingContextHandlerDelegate;
import io.cens.android.sdk.recording.internal.tracking.handler.DefaultTrackingContextHandlerDelegate;
import io.cens.android.sdk.recording.internal.tracking.handler.TrackingContextHandlerDelegate;
import io.cens.android.sdk.recording.internal.tracking.TrackingLocationRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingSensorRequest;
import io.cens.android.sdk.recording.internal.statemachine.FlowEvent;
import io.cens.android.sdk.recording.internal.support.ActivityUtils;
import io.cens.android.sdk.recording.internal.support.AudioUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class DrivingMonitor extends TrackingContextHandler implements TrackingContextHandlerDelegate.Listener {

    /**
     * Replaced on each entry. onEvent and onExit rely on onEnter having set it.
     */
    private TrackingContextHandlerDelegate actionHandler;

    /**
     * A single Runnable instance, so removeCallbacks cancels exactly the task that was posted.
     */
    private final WatchdogTask watchdog = new WatchdogTask();

    /**
     * Set only by the delegate via onLocation and not cleared in onEnter, so a value from an
     * earlier drive stays in use until the delegate replaces it.
     */
    private TrackingLocationRequest requestOverride;

    /**
     * Counts accurate fixes at or above 69.4 toward FLYING_SPEED_MET. Only an accurate fix between
     * 4.02336 and 69.4 resets it.
     */
    private int fastSampleCount;

    /**
     * Elapsed-realtime stamps of the last Bluetooth report, ScheduleChangedEvent and StopMarker.
     * They are zero on entry, so the first sample normally passes each check that applies.
     */
    private long lastStateCheck;

    private long lastScheduleCheck;

    private long lastStopCheck;

    @Override
    protected void onEnter() {
        fastSampleCount = 0;

        // Set the defaults.
        lastStateCheck = 0L;
        lastScheduleCheck = 0L;
        lastStopCheck = 0L;

        // Get the action handler.
        this.actionHandler = RecordingManager.getInstance().getFeatureChecker().isFlagFive() ?
                new LowPowerDrivingTrackingContextHandlerDelegate(this, this) : new DefaultTrackingContextHandlerDelegate(this, this);
        this.actionHandler.start();

        // Publish the state.
        publishState();

        // Report the paired Bluetooth devices.
        AudioUtils.reportBluetoothDevices(getState());

        // Start the watchdog.
        RecordingManager.getInstance().getTrackingHandler().postDelayed(watchdog, 60000L);
    }

    /**
     * The stamp stored at the end of this method is what CooldownState.timeoutMs later passes to
     * clampDelay.
     */
    @Override
    protected void onExit() {
        // Report the paired Bluetooth devices.
        AudioUtils.reportBluetoothDevices(getState());

        // Stop the action handler.
        this.actionHandler.stop();

        // Stop the watchdog.
        RecordingManager.getInstance().getTrackingHandler().removeCallbacks(watchdog);

        // Store the current elapsed time on the state.
        getState().setLastScanTimeMs(SystemClock.elapsedRealtime());
    }

    @Override
    @Subscribe
    public void onEvent(LocationSampleEvent event) {
        super.onEvent(event);

        // Forward the location sample to the action handler.
        this.actionHandler.onLocation(event);

        // Check the stops and schedules periodically.
        checkSchedules();

        // Only accurate fixes (accuracy at or below 50) reach the speed rules and reset the
        // watchdog. Inaccurate ones are only counted, so a run of them lets the watchdog fire
        // TIMEOUT 60000 ms after the last accurate fix.
        if (event.sample.getType() == TrackingPoint.SensorType.GPS) {
            if (event.sample.getLocation().getAccuracy() <= 50.0F) {
                if (event.sample.getLocation().getSpeed() < 4.02336F) {
                    Logger.d("DrivingTrackingContextHandler", "Speed doesn't meet driving criteria.");
                    // Delay the exit to decide if we should exit soon.
                    if (getPendingEvent() == null) {
                        Logger.d("DrivingTrackingContextHandler", "Triggering delayed state transition.");
                        // Scheduled only when nothing is pending, so repeated slow fixes do not
                        // push the 2000 ms exit back. A later accurate fix below 69.4 calls
                        // cancelPendingExit.
                        transitionDelayed(FlowEvent.DRIVING_SPEED_UNMET,
                                2000L);
                    }
                } else {
                    Logger.d("DrivingTrackingContextHandler", "Accuracy and speed meet criteria.");
                    if (event.sample.getLocation().getSpeed() >= 69.4F) {
                        // Count our sample for the flying speed requirement.
                        fastSampleCount += 1;
                        // The int count is widened to float for this comparison. Example: six
                        // accurate fixes at 70 bring the count to 6 and trigger FLYING_SPEED_MET,
                        // while five at 70 followed by one at 30 reset it to 0. Slow fixes leave
                        // the count as it is, and fast fixes do not cancel a pending
                        // DRIVING_SPEED_UNMET.
                        if (fastSampleCount >= 6.0F) {
                            Logger.d("DrivingTrackingContextHandler", "Taking off.");
                            transitionTo(FlowEvent.FLYING_SPEED_MET);
                        }
                    } else {
                        // Reset our fast speed counter.
                        fastSampleCount = 0;
                        // Cancel any driving exit timer.
                        cancelPendingExit();
                    }
                }

                // Reset the watchdog.
                resetWatchdog();
            } else {
                Logger.d("DrivingTrackingContextHandler", "Accuracy doesn't meet driving criteria.");
            }

            // Count this sample.
            countTripSample();
        } else if (event.sample.getType() == TrackingPoint.SensorType.ACTIVITY) {
            // Activity samples never reset the watchdog, so they cannot keep a drive alive without
            // accurate fixes.
            if (ActivityUtils.isOnFoot(event.sample.getActivityPredictions())) {
                transitionTo(FlowEvent.WALKING_ACTIVITY);
            }
        }
    }

    /**
     * The precedence is fixed. idlePreset wins when isFlagTen and activity are both enabled, even
     * over an override. Otherwise the delegate's override is used, and highPreset only when none
     * was set.
     */
    @Override
    public TrackingLocationRequest getDefaultPriority() {
        // Use the idle preset when geofencing and activity are both enabled.
        return RecordingManager.getInstance().getFeatureChecker().isFlagTen() &&
                (RecordingManager.getInstance().getFeatureChecker().isActivityEnabled()) ? RecordingPresets.idlePreset : requestOverride != null ? requestOverride : RecordingPresets.highPreset;
    }

    @Override
    protected List<TrackingSensorRequest> getRequests() {
        return RecordingManager.getInstance().getFeatureChecker().getSensorRequests();
    }

    @Override
    protected long getRequestInterval() {
        return 60000L;
    }

    /**
     * Callback from the delegate: it stores the request and publishes the state again, and
     * getDefaultPriority returns this request whenever the isFlagTen-with-activity case does not
     * apply.
     */
    @Override
    public void onLocation(TrackingLocationRequest newRequest) {
        requestOverride = newRequest;
        publishState();
    }

    @Override
    protected boolean usesHighPower() {
        return RecordingManager.getInstance().getFeatureChecker().isHighPowerEnabled();
    }

    @Override
    protected boolean needsPlatformConnection() {
        return RecordingManager.getInstance().getFeatureChecker().isPlatformConnectionEnabled();
    }

    private void checkSchedules() {
        // This runs on every sample, so the intervals below are minimum gaps, not timers. Without
        // samples, nothing is reported or posted.
        final long nowElapsed = SystemClock.elapsedRealtime();

        // Keep re-checking the status of the enabled BT devices.
        if (nowElapsed > lastStateCheck + 60000L) {
            AudioUtils.reportBluetoothDevices(getState());
            lastStateCheck = nowElapsed;
        }

        // Under isFlagTen, isFlagTwelve picks exactly one of the two posts: a StopMarker at most
        // every 600000 ms, or a ScheduleChangedEvent at most every 60000 ms.
        if (RecordingManager.getInstance().getFeatureChecker().isFlagTen()) {
            // Check the stops every once in a while.
            if (!RecordingManager.getInstance().getFeatureChecker().isFlagTwelve() &&
                    nowElapsed > lastStopCheck + 600000L) {
                RecordingManager.getInstance().getEventBus().post(new StopMarker());
                lastStopCheck = nowElapsed;
            }

            // Post a schedule change every once in a while.
            if (RecordingManager.getInstance().getFeatureChecker().isFlagTwelve() &&
                    nowElapsed > lastScheduleCheck + 60000L) {
                RecordingManager.getInstance().getEventBus().post(new ScheduleChangedEvent());
                lastScheduleCheck = nowElapsed;
            }
        }
    }

    private void resetWatchdog() {
        // Removing the task before posting it keeps a single pending watchdog, so each accurate
        // fix restarts the full 60000 ms.
        RecordingManager.getInstance().getTrackingHandler().removeCallbacks(watchdog);
        RecordingManager.getInstance().getTrackingHandler().postDelayed(watchdog,
                60000L);
    }

    private class WatchdogTask implements Runnable {
        @Override
        public void run() {
            Logger.e("DrivingTrackingContextHandler", "Watchdog expired.");
            // Runs on the tracking handler only when no accurate fix has arrived for 60000 ms
            // since entry or the last reset.
            transitionTo(FlowEvent.TIMEOUT);
        }
    }
}
