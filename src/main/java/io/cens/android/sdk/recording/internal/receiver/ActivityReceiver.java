/*
 * Converts activity recognition broadcasts from Google Play services into activity tracking points
 * and posts them on the recording event bus. onReceive maps each probable activity's type code
 * through ACTIVITY_TYPES and keeps its confidence, then hands the list and the result's own time
 * to publishActivitiesAt. publishActivities lets other code feed a list in stamped with the
 * current time. Both paths publish only while a sticky SettingsEvent with a tracking state exists;
 * otherwise the activities are dropped without a trace.
 */
package io.cens.android.sdk.recording.internal.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import io.cens.android.sdk.core.internal.Registrar;
import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.events.SettingsEvent;
import io.cens.android.sdk.recording.internal.support.BatteryUtils;
import io.cens.android.sdk.recording.internal.tracking.TrackingActivityPrediction;
import io.cens.android.sdk.recording.internal.tracking.TrackingActivityPrediction.ActivityType;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Broadcast receiver that is notified when new activity updates become available.
 */
public class ActivityReceiver extends PermissionReceiver {
    /**
     * Maps Play services activity codes to the SDK's ActivityType. A code absent from this map
     * becomes UNKNOWN in onReceive rather than null.
     */
    private static final Map<Integer, TrackingActivityPrediction.ActivityType> ACTIVITY_TYPES =
        new HashMap<Integer, ActivityType>() {{
            put(com.google.android.gms.location.DetectedActivity.IN_VEHICLE,
                ActivityType.AUTOMOTIVE);
            put(com.google.android.gms.location.DetectedActivity.ON_BICYCLE,
                ActivityType.BIKING);
            put(com.google.android.gms.location.DetectedActivity.ON_FOOT, ActivityType.ON_FOOT);
            put(com.google.android.gms.location.DetectedActivity.RUNNING, ActivityType.RUNNING);
            put(com.google.android.gms.location.DetectedActivity.WALKING, ActivityType.WALKING);
            put(com.google.android.gms.location.DetectedActivity.STILL, ActivityType.STATIONARY);
            put(com.google.android.gms.location.DetectedActivity.TILTING, ActivityType.TILTING);
            put(com.google.android.gms.location.DetectedActivity.UNKNOWN, ActivityType.UNKNOWN);
        }};

    /**
     * The action is prefixed with the app's package name, and the filter accepts only this exact
     * string, so whatever sends the update intent must build the action the same way.
     */
    public static final String getActivityUpdateAction() {
        return Registrar.getCoreManager().getContext().getPackageName() +
            ".internal.android.intent.action.ACTIVITY_UPDATED";
    }

    public ActivityReceiver() {
        super(RecordingManager.getInstance().getTrackingHandler().getBackingHandler(), "com.google.android.gms.permission.ACTIVITY_RECOGNITION");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // If there is an activity update available, get its results and post the appropriate event.
        ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
        // extractResult yields null for an intent that carries no activity result, and such
        // intents are ignored.
        if (result == null) {
            return;
        }

        // Parse out the activities first.
        List<TrackingActivityPrediction> activities = new ArrayList<>(result.getProbableActivities().size());
        // The list is presized to the result count, and order and confidences are kept as
        // reported.
        for (DetectedActivity activity : result.getProbableActivities()) {
            activities.add(new TrackingActivityPrediction(ACTIVITY_TYPES.containsKey(activity.getType()) ?
                ACTIVITY_TYPES.get(activity.getType()) : ActivityType.UNKNOWN, activity.getConfidence()));
        }

        // Uses the detection time from the result, not the time the broadcast was delivered.
        publishActivitiesAt(activities, result.getTime());
    }

    /**
     * Publishes the activities observed at the current timestamp.
     * @param activities List of activities to publish.
     */
    public static final void publishActivities(List<TrackingActivityPrediction> activities) {
        // Stamps the list with the wall-clock time of this call.
        publishActivitiesAt(activities, System.currentTimeMillis());
    }

    /**
     * Publishes the activities observed at the specified timestamp.
     * @param activities List of activities to publish.
     * @param timestampMs Timestamp of the observation.
     */
    private static final void publishActivitiesAt(List<TrackingActivityPrediction> activities, long timestampMs) {
        // Only publish while a tracking state is available.
        SettingsEvent event = RecordingManager.getInstance().getEventBus().getStickyEvent(SettingsEvent.class);
        if (event != null && event.settings != null && event.settings.getTrackingState() != null) {
            // The point takes the current settings and a battery reading taken now, even when
            // timestampMs lies in the past.
            TrackingPoint trackingPoint = new TrackingPoint.TrackingPointBuilder(TrackingPoint.SensorType.ACTIVITY, event.settings, timestampMs)
                .setBatteryLevel(BatteryUtils.getBatteryLevel())
                .setActivityPredictions(activities)
                .build();

            Logger.d("ActivityReceiver", "Publishing activity tracking point. tracking_state=%s tracking_point=\"%s\"",
                trackingPoint.getTrackingContext().getTrackingState().name(), trackingPoint);

            // Activity points go out as a LocationSampleEvent carrying the ACTIVITY sensor type
            // set above.
            RecordingManager.getInstance().getEventBus().post(new LocationSampleEvent(trackingPoint));
        }
    }

    @Override
    protected IntentFilter createIntentFilter() {
        // Registered only for the package-scoped action from getActivityUpdateAction.
        return new IntentFilter(getActivityUpdateAction());
    }
}
