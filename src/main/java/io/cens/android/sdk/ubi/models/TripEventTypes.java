package io.cens.android.sdk.ubi.models;

/**
 * Trip event type constants, and the distraction kinds of {@link #DISTRACTION} events.
 */
public final class TripEventTypes {
    /**
     * Type codes start at 1. TripEvent uses -1 for an unrecognised type, which has no constant
     * here.
     */
    public static final int DISTRACTION = 1;
    public static final int BRAKING = 2;
    public static final int ACCELERATING = 3;
    public static final int SPEEDING = 4;
    public static final int DANGEROUS_MANEUVER = 5;
    public static final int DANGEROUS_TIME = 6;

    public static final class Distractions {
        /**
         * Numbered independently of the event types, so the same value can mean a type or a
         * distraction kind.
         */
        public static final int PHONE_USAGE = 1;
        public static final int PHONE_CALL_IN_HAND = 2;
        public static final int PHONE_CALL_HANDS_FREE = 3;
    }
}
