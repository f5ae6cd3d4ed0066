package io.cens.android.app.core2.config;

/**
 * A collection of properties we modify from remote.
 */
public final class RemoteConfigProperties {

    /**
     * These strings are remote keys; changing a value breaks the match with remotely set entries.
     */
    public static final String RECORDING_COHORT = "recording_cohort";

    public static final String LOCATION_GPS_UPDATE_INTERVAL_SECONDS = "location_gps_update_interval";
}
