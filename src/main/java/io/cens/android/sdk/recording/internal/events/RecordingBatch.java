/*
 * Immutable grouping of a list of TrackingPoint samples with a SensorType and a paused flag. The
 * constructor takes them in the order transition, samples, paused, which differs from the field
 * order.
 */
package io.cens.android.sdk.recording.internal.events;

import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint.SensorType;

import java.util.List;

public final class RecordingBatch {
    public final boolean paused;
    public final List<TrackingPoint> samples;

    public final SensorType transition;

    public RecordingBatch(SensorType transition, List<TrackingPoint> samples, boolean paused) {
        this.transition = transition;
        this.samples = samples;
        this.paused = paused;
    }
}
