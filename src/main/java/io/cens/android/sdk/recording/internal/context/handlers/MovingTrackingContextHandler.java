/*
 * Moving state, bounded by a recording budget of three days (259200000 ms) of moving time kept in
 * preferences. Entry works out how much budget is left, schedules TIMEOUT for that remainder and
 * arms a one-minute watchdog that also fires TIMEOUT. Activity samples restart the watchdog and
 * may switch to walking, either directly or after five minutes without automotive predictions.
 * Exit adds this session's time to the budget, or starts a one-day pause once it is used up. It
 * also leaves a low-power TrackingRequest in state for the next fix attempt.
 */
package io.cens.android.sdk.recording.internal.context.handlers;

import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.handlers.TrackingContextHandler;
import io.cens.android.sdk.recording.internal.events.ClearMarker;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.statemachine.FlowEvent;
import io.cens.android.sdk.recording.internal.config.RecordingPresets;
import io.cens.android.sdk.recording.internal.tracking.TrackingActivityPrediction;
import io.cens.android.sdk.recording.internal.tracking.TrackingLocationRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingSensorRequest;
import io.cens.android.sdk.recording.internal.support.ActivityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public final class MovingTrackingContextHandler extends TrackingContextHandler {

    /**
     * 300,000 ms is the delay before a scheduled WALKING_ACTIVITY while predictions are neither
     * on-foot nor automotive.
     */
    private static final long FIVE_MINUTES = 300_000;
    /**
     * A single instance is posted and removed on the tracking handler, so removeCallbacks can find
     * and cancel it.
     */
    private final Runnable watchdog = new WatchdogRunnable();
    /**
     * Set once the delayed walking transition is scheduled, so later non-automotive samples do not
     * schedule it again. It is cleared on entry and on automotive samples.
     */
    private boolean walkingTimerStarted;
    /**
     * Fixed at entry. It selects between full tracking and the idle, sensorless setup in the three
     * request getters.
     */
    private boolean hasTimeLeft;

    @Override
    protected final void onEnter() {
        // getInterval both schedules the budget TIMEOUT and reports whether any budget remains.
        hasTimeLeft = getInterval();
        walkingTimerStarted = false;

        publishState();

        RecordingManager.getInstance().getTrackingHandler().postDelayed(watchdog, 60000L);
    }

    @Override
    protected final void onExit() {
        // The total is the stored budget plus time spent in this session. For example, 250,000,000
        // + 10,000,000 = 260,000,000, which reaches the cap. The next cycle is then set one day
        // (86,400,000 ms) from now and the budget resets to 0.
        final long duration = RecordingManager.getInstance().getPreferences().getRecordingUsedBudgetMs() + elapsedSinceStart();

        // Moving time is capped at three days; beyond that, it is paused for one day.
        if (duration < 259200000L) {
            RecordingManager.getInstance().getPreferences().setRecordingUsedBudgetMs(duration);
        } else {
            long interval = 86400000L;
            long next = System.currentTimeMillis() + interval;
            RecordingManager.getInstance().getPreferences().setNextRecordingCycleTimestamp(next);
            RecordingManager.getInstance().getPreferences().setRecordingUsedBudgetMs(0);
        }

        // Cancelled so the watchdog cannot fire TIMEOUT after this state is left.
        RecordingManager.getInstance().getTrackingHandler().removeCallbacks(watchdog);
        // The next state gets the low short preset, requiring accuracy of half the geofence
        // radius.
        getState().setTrackingRequest(new TrackingRequest.TrackingRequestBuilder()
                .setLocationRequest(RecordingPresets.lowShortPreset)
                .setRequiredAccuracy(RecordingManager.getInstance().getFeatureChecker().getGeofenceRadius() / 2.0F)
                .build());
    }

    @Override
    protected final void countTripSample() {
        super.countTripSample();
        final EventBus bus = RecordingManager.getInstance().getEventBus();
        // The sticky ClearMarker is posted only when none is present, so repeated trip samples do
        // not post duplicates.
        if (bus.getStickyEvent(ClearMarker.class) == null) {
            bus.postSticky(new ClearMarker());
        }
    }

    @Override
    @Subscribe
    public final void onEvent(final LocationSampleEvent event) {
        super.onEvent(event);

        if (event.sample.getType() == TrackingPoint.SensorType.ACTIVITY) {
            if (ActivityUtils.isOnFoot(event.sample.getActivityPredictions(), 75)) {
                transitionTo(FlowEvent.WALKING_ACTIVITY);
            } else if (event.sample.getActivityPredictions().get(0).type == TrackingActivityPrediction.ActivityType.AUTOMOTIVE) {
                getInterval();
                walkingTimerStarted = false;
            } else if (!walkingTimerStarted && FlowEvent.WALKING_ACTIVITY != getPendingEvent()) {
                transitionDelayed(FlowEvent.WALKING_ACTIVITY, FIVE_MINUTES);
                walkingTimerStarted = true;
            }

            // Each activity sample pushes the watchdog back a minute, so it fires only after a
            // minute with no activity samples.
            getLocationRequests();
        }

        // Every sample counts toward the trip, GPS or activity alike.
        countTripSample();
    }

    @Override
    protected final long getRequestInterval() {
        // Long.MAX_VALUE when the budget is spent, otherwise 0.
        return hasTimeLeft ? 0 : Long.MAX_VALUE;
    }

    @Override
    protected final List<TrackingSensorRequest> getRequests() {
        return hasTimeLeft ? RecordingManager.getInstance().getFeatureChecker().getSensorRequests() : null;
    }

    @Override
    protected final TrackingLocationRequest getDefaultPriority() {
        return hasTimeLeft ? RecordingPresets.lowPowerPreset : RecordingPresets.idlePreset;
    }

    private void getLocationRequests() {
        RecordingManager.getInstance().getTrackingHandler().removeCallbacks(watchdog);
        // Restart the one-minute watchdog.
        RecordingManager.getInstance().getTrackingHandler().postDelayed(watchdog, 60000L);
    }

    /**
     * For example, with 259,000,000 ms used and 100,000 ms elapsed, 100,000 ms remain, so TIMEOUT
     * is set for 100 s and true is returned. A negative remainder is clamped to a 0 delay and
     * returns false.
     */
    private boolean getInterval() {
        final long currentTime = RecordingManager.getInstance().getPreferences().getRecordingUsedBudgetMs();
        final long duration = 259200000L - (currentTime + elapsedSinceStart());
        transitionDelayed(FlowEvent.TIMEOUT, duration > 0 ? duration : 0);
        return duration > 0;
    }

    /**
     * Fires when no activity sample has arrived for a minute, forcing a TIMEOUT out of the moving
     * state.
     */
    private class WatchdogRunnable implements Runnable {

        @Override
        public void run() {
            Logger.e("MovingTrackingContextHandler", "Watchdog expired.");
            transitionTo(FlowEvent.TIMEOUT);
        }
    }
}
