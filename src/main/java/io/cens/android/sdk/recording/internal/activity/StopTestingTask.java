/*
 * Publishes a single WALKING prediction with value 100 four times, one second apart, on the
 * tracking handler, then posts a ScheduleChangedEvent to the event bus and stops rescheduling
 * itself.
 */
package io.cens.android.sdk.recording.internal.activity;

import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.events.ScheduleChangedEvent;
import io.cens.android.sdk.recording.internal.tracking.TrackingActivityPrediction;

import java.util.ArrayList;
import java.util.List;

public class StopTestingTask extends ActivityPublishTask {
    /**
     * Counts reschedules: runs with count 0, 1 and 2 repost, and the run at 3 ends the sequence.
     */
    private int count = 0;

    @Override
    public void run() {
        super.run();
        if (count < 3) {
            count++;
            // reschedule
            RecordingManager.getInstance().getTrackingHandler().postDelayed(this, 1000);
        } else {
            RecordingManager.getInstance().getEventBus().post(new ScheduleChangedEvent());
            // Resetting lets the same instance replay the full four-run sequence if it is posted
            // again.
            count = 0;
        }
    }

    @Override
    protected List<TrackingActivityPrediction> getActivities() {
        List<TrackingActivityPrediction> activities = new ArrayList<>(1);
        activities.add(new TrackingActivityPrediction(TrackingActivityPrediction.ActivityType.WALKING, 100));
        return activities;
    }
}
