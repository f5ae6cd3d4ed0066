/*
 * Holds one activity guess, a type and a confidence, as an immutable value whose equality and hash
 * cover both fields.
 */
package io.cens.android.sdk.recording.internal.tracking;

import io.cens.android.sdk.core.internal.utils.MathUtils;

/**
 * A single activity prediction with a non-negative confidence.
 */
public class TrackingActivityPrediction {
    public enum ActivityType {
        AUTOMOTIVE,
        BIKING,
        ON_FOOT,
        RUNNING,
        WALKING,
        STATIONARY,
        TILTING,
        UNKNOWN
    }

    public final ActivityType type;
    public final int confidence;

    public TrackingActivityPrediction(ActivityType type, int confidence) {
        this.type =  type;
        // The confidence goes through MathUtils.clamp with a lower bound of 0 and an upper bound
        // of Integer.MAX_VALUE, so only the lower bound can change a value.
        this.confidence = MathUtils.clamp(confidence, 0, Integer.MAX_VALUE);
    }

    @Override
    public String toString() {
        return "TrackingActivityPrediction{" +
                "type=" + type +
                ", confidence=" + confidence +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TrackingActivityPrediction)) return false;

        TrackingActivityPrediction that = (TrackingActivityPrediction) o;

        if (confidence != that.confidence) return false;
        // Enum constants are compared by identity, and a null type equals only another null type.
        return type == that.type;

    }

    @Override
    public int hashCode() {
        // A null type contributes 0 before the confidence is folded in with multiplier 31.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + confidence;
        return result;
    }
}
