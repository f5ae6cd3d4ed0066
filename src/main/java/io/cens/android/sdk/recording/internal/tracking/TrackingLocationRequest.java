/*
 * Describes the location updates wanted: a priority, a target interval, a fastest interval and a
 * smallest displacement, assembled through the nested Builder. Only the priority is required; the
 * other three default to 0 and can be overridden by chained setters. The built object exposes
 * getters only, and its equality and hash cover all four values.
 */
package io.cens.android.sdk.recording.internal.tracking;

/**
 * A request for location updates.
 */
public class TrackingLocationRequest {
    public enum Priority {
        NONE,
        LOW,
        MEDIUM,
        HIGH
    }

    private final Priority priority;
    private long intervalMs = 0;
    private long fastestIntervalMs = 0;
    private float smallestDisplacementMeters = 0;

    /**
     * Copies every builder value, so later setter calls on the Builder do not affect an instance
     * already built.
     */
    private TrackingLocationRequest(Builder builder) {
        priority = builder.priority;
        intervalMs = builder.intervalMs;
        fastestIntervalMs = builder.fastestIntervalMs;
        smallestDisplacementMeters = builder.smallestDisplacementMeters;
    }

    public Priority getPriority() {
        return priority;
    }

    public long getIntervalMs() {
        return intervalMs;
    }

    public long getFastestIntervalMs() {
        return fastestIntervalMs;
    }

    public float getSmallestDisplacementMeters() {
        return smallestDisplacementMeters;
    }

    @Override
    public String toString() {
        return "TrackingLocationRequest{"
               + "mPriority=" + priority
               + ", mIntervalMs=" + intervalMs
               + ", mFastestIntervalMs=" + fastestIntervalMs
               + ", mSmallestDisplacementMeters=" + smallestDisplacementMeters
               + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        //noinspection SimplifiableIfStatement
        if (!(o instanceof TrackingLocationRequest)) {
            return false;
        }

        TrackingLocationRequest that = (TrackingLocationRequest) o;

        // Interval fields are compared as exact longs; the displacement uses Float.compare so NaN
        // equals NaN and 0.0f differs from -0.0f.
        if (intervalMs != that.intervalMs) {
            return false;
        }
        if (fastestIntervalMs != that.fastestIntervalMs) {
            return false;
        }
        if (Float.compare(that.smallestDisplacementMeters, smallestDisplacementMeters) != 0) {
            return false;
        }
        // Enum constants are compared by identity; a null priority equals only another null
        // priority.
        return priority == that.priority;

    }

    @Override
    public int hashCode() {
        int result;
        // A null priority contributes 0.
        result = priority != null ? priority.hashCode() : 0;
        // Each long is folded into an int by XORing its high and low 32 bits; for example an
        // interval of 5000 ms fits in the low half and contributes 5000.
        result = 31 * result + (int) (intervalMs ^ (intervalMs >>> 32));
        result = 31 * result + (int) (fastestIntervalMs ^ (fastestIntervalMs >>> 32));
        // +0.0f, the default, contributes 0 while other values contribute their raw bits,
        // consistent with Float.compare in equals.
        result = 31 * result + (smallestDisplacementMeters != +0.0f ?
                                Float.floatToIntBits(smallestDisplacementMeters) : 0);
        return result;
    }

    public static class Builder {
        private final Priority priority;

        /**
         * Unset values stay 0; nothing ties the fastest interval to the interval, so a fastest
         * interval larger than the interval is stored as given.
         */
        private long intervalMs = 0;
        private long fastestIntervalMs = 0;
        private float smallestDisplacementMeters = 0;

        /**
         * The priority is not checked and may be null, which equals and hashCode both accept.
         */
        public Builder(Priority priority) {
            this.priority = priority;
        }

        public Builder setIntervalMs(long intervalMs) {
            this.intervalMs = intervalMs;
            return this;
        }

        public Builder setFastestIntervalMs(long fastestIntervalMs) {
            this.fastestIntervalMs = fastestIntervalMs;
            return this;
        }

        public Builder setSmallestDisplacementMeters(float smallestDisplacementMeters) {
            this.smallestDisplacementMeters = smallestDisplacementMeters;
            return this;
        }

        /**
         * Each call builds a fresh instance from the builder's current values.
         */
        public TrackingLocationRequest build() {
            return new TrackingLocationRequest(this);
        }
    }
}
