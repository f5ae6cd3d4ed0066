/*
 * Immutable pairing of a SensorType with a Pair of two Integer bounds, both stored exactly as
 * passed, with no copying or null checks.
 */
package io.cens.android.sdk.recording.internal.events;

import android.util.Pair;

import io.cens.android.sdk.recording.internal.tracking.TrackingPoint.SensorType;

public final class ActivityTransition {
    public final SensorType transition;

    public final Pair<Integer, Integer> bounds;

    public ActivityTransition(SensorType transition, Pair<Integer, Integer> bounds) {
        this.transition = transition;
        this.bounds = bounds;
    }
}
