/*
 * Publishes a single AUTOMOTIVE prediction with value 100 and then reposts itself on the tracking
 * handler one second later, so it keeps publishing once per second; nothing in this class ends the
 * loop.
 */
package io.cens.android.sdk.recording.internal.activity;

import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.tracking.TrackingActivityPrediction;

import java.util.ArrayList;
import java.util.List;

public class StartTestingTask extends ActivityPublishTask {
    @Override
    public void run() {
        super.run();
        // reschedule
        RecordingManager.getInstance().getTrackingHandler().postDelayed(this, 1000);
    }

    @Override
    protected List<TrackingActivityPrediction> getActivities() {
        // A new one-element list is built for each run.
        List<TrackingActivityPrediction> activities = new ArrayList<>(1);
        activities.add(new TrackingActivityPrediction(TrackingActivityPrediction.ActivityType.AUTOMOTIVE, 100));
        return activities;
    }
}
