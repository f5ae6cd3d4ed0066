/*
 * Enumerates seventeen fixed flow event constants that carry no fields or methods, each usable
 * wherever a RecordingEventMarker is expected.
 */
package io.cens.android.sdk.recording.internal.statemachine;

import io.cens.android.sdk.recording.framework.tasks.RecordingEventMarker;

public enum FlowEvent implements RecordingEventMarker {
    GPS_LOCATION_ACCURACY_MET,
    FINE_LOCATION_ACCURACY_MET,
    TIMEOUT,
    TIMEOUT_FLYING,
    GEOFENCE_ENTER,
    GEOFENCE_EXIT,
    DRIVING_SPEED_MET,
    DRIVING_SPEED_UNMET,
    FLYING_SPEED_MET,
    MOVING_SPEED_MET,
    RECORDING_RESUMED,
    RECORDING_PAUSED,
    WALKING_ACTIVITY,
    VEHICLE_ACTIVITY,
    LOCATION_SERVICES_OFF,
    LOCATION_REQUEST,
    FINISH
}
