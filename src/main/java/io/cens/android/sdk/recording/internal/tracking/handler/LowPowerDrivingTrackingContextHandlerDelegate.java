/*
 * Alternates the location request between high accuracy and passive. start schedules a refresh in
 * 30 s. Each GPS fix with an accuracy of 30 m or better that arrives while no refresh is pending
 * switches the listener to a passive request and reschedules the refresh. The refresh task asks
 * the listener for a HIGH-priority request and clears the pending flag, so the next accurate fix
 * repeats the cycle. All scheduling goes through RecordingManager's tracking handler.
 */
package io.cens.android.sdk.recording.internal.tracking.handler;

import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.handlers.TrackingContextHandler;
import io.cens.android.sdk.recording.internal.tracking.TrackingLocationRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;

public class LowPowerDrivingTrackingContextHandlerDelegate extends TrackingContextHandlerDelegate {
    private final RefreshLocationTask refreshTask = new RefreshLocationTask();

    /**
     * True between dropping to passive and the next refresh. It stops later accurate fixes from
     * postponing the refresh again.
     */
    private boolean refreshPending;

    public LowPowerDrivingTrackingContextHandlerDelegate(final TrackingContextHandler trackingContextHandler,
                                                         final Listener listener) {
        super(trackingContextHandler, listener);
    }

    @Override
    public void start() {
        refreshPending = false;
        RecordingManager.getInstance().getTrackingHandler().postDelayed(refreshTask, 30 * 1000L);
    }

    @Override
    public void stop() {
        // Only cancels the scheduled refresh; refreshPending is reset by the next start.
        RecordingManager.getInstance().getTrackingHandler().removeCallbacks(refreshTask);
    }

    @Override
    public void onLocation(final LocationSampleEvent event) {
        if (event.sample.getType() == TrackingPoint.SensorType.GPS &&
                event.sample.getLocation().getAccuracy() <= 30f &&
                !refreshPending) {
            requestLowPowerLocation();
            // Any refresh already queued is removed first, so this path leaves a single refresh
            // queued.
            RecordingManager.getInstance().getTrackingHandler().removeCallbacks(refreshTask);
            RecordingManager.getInstance().getTrackingHandler()
                    .postDelayed(refreshTask, event.sample.getLocation().getSpeed() >= 26.8f ? 60 * 1000L : 30 * 1000L);
            refreshPending = true;
        }
    }

    private void requestLowPowerLocation() {
        // Both requests use a 5 s interval, zero displacement and zero fastest interval; only the
        // priority differs.
        listener.onLocation(
                new TrackingLocationRequest.Builder(TrackingLocationRequest.Priority.NONE)
                        .setSmallestDisplacementMeters(0f)
                        .setIntervalMs(5 * 1000L)
                        .setFastestIntervalMs(0)
                        .build()
        );
    }

    private void requestHighAccuracyLocation() {
        listener.onLocation(
                new TrackingLocationRequest.Builder(TrackingLocationRequest.Priority.HIGH)
                        .setSmallestDisplacementMeters(0f)
                        .setIntervalMs(5 * 1000L)
                        .setFastestIntervalMs(0)
                        .build()
        );
    }

    private class RefreshLocationTask implements Runnable {
        @Override
        public void run() {
            Logger.d("LowPowerDrivingTrackingContextHandlerDelegate", "Refreshing location request.");
            requestHighAccuracyLocation();

            refreshPending = false;
        }
    }
}
