/*
 * Names the eleven recording states that the tracking state machines move between; each constant
 * is a Task.
 */
package io.cens.android.sdk.recording.internal.statemachine;

import io.cens.android.sdk.recording.framework.tasks.Task;

public enum RecordingState implements Task {
    STARTED, GEOFENCING, WARMUP_LOW_POWER, WARMUP, WARMUP_HA, REQUESTING, DRIVING, FLYING, COOLDOWN, PAUSED, FINISHED
}
