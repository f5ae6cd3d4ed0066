package io.cens.android.app.core2.analytics;

/**
 * Keys of the custom dimensions and metrics used in analytics events.
 */
public final class AnalyticsProperties {

    /**
     * Keys are sent as they stand; GATracker drops any key that has no index registered through
     * its Builder.
     */
    public static final class Dimensions {
        public static final String PABLO_COHORT = "pablo_cohort";

        public static final String ACTIVE_DRIVER = "active_driver";
    }

    public static final class Metrics {
        public static final String DRIVE_COUNT = "driver_count";
    }
}
