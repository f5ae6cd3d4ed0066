/*
 * Publishes activity predictions to ActivityReceiver: each run asks the subclass for a fresh list
 * through getActivities and hands it to ActivityReceiver.publishActivities.
 */
package io.cens.android.sdk.recording.internal.activity;

import io.cens.android.sdk.recording.internal.receiver.ActivityReceiver;
import io.cens.android.sdk.recording.internal.tracking.TrackingActivityPrediction;

import java.util.List;

/**
 * Publishes a list of activity predictions to {@link ActivityReceiver}.
 */
public abstract class ActivityPublishTask implements Runnable {
    @Override
    public void run() {
        List<TrackingActivityPrediction> activityPredictions = getActivities();
        ActivityReceiver.publishActivities(activityPredictions);
    }

    /**
     * Called once for every run; the returned list goes straight to the receiver.
     */
    protected abstract List<TrackingActivityPrediction> getActivities();
}
