package io.cens.android.sdk.recording;

import io.cens.android.sdk.core.annotations.Experimental;

import java.util.HashMap;
import java.util.Map;

/**
 * Identifiers of the recording SDK's features.
 */
public final class RecordingFeatures {

    /**
     * Low battery detection.
     */
    public static final int LOW_BATTERY_DETECTION = 1;

    /**
     * App usage analysis.
     */
    public static final int APP_USAGE = 2;

    /**
     * SMS detection.
     */
    public static final int SMS_DETECTION = 3;

    /**
     * Upload over WiFi only.
     */
    public static final int WIFI_ONLY_UPLOAD = 4;

    /**
     * Set data collection to high frequency.
     */
    @Experimental
    public static final int HIGH_FREQUENCY_COLLECTION = 5;

    /**
     * Enable crash detection.
     */
    @Experimental
    public static final int CRASH_DETECTION = 6;

    /**
     * Enable cell tower info.
     */
    @Experimental
    public static final int CELL_TOWER_INFO = 7;

    /**
     * Enable bluetooth info.
     */
    @Experimental
    public static final int BLUETOOTH_INFO = 8;

    /**
     * Frequency of motion data.
     */
    @Experimental
    public static final int MOTION_SENSOR_COLLECTION_FREQUENCY_HZ = 9;

    /**
     * Enable developer controls.
     */
    @Experimental
    public static final int DEVELOPER_MODE = 10;

    /**
     * Test only collection of IMU sensors
     */
    @Experimental
    public static final int TEST_IMU_ONLY = 11;

    /**
     * Test only to auto upload.
     */
    @Experimental
    public static final int TEST_AUTO_UPLOAD = 12;

    /**
     * Test only to store raw sensor data.
     */
    @Experimental
    public static final int TEST_RAW_SENSORS = 13;

    /**
     * Collects all motion sensors.
     */
    @Experimental
    public static final int MOTION_SENSORS = 14;

    /**
     * Trip injection source.
     */
    @Experimental
    public static final int TRIP_INJECTION_SOURCE = 15;

    /**
     * Geofence radius.
     */
    @Experimental
    public static final int GEOFENCE_RADIUS = 16;

    /**
     * Feature names by identifier.
     */
    static final Map<Integer, String> featureNames = new HashMap<Integer, String>() {{

        // Production features
        put(LOW_BATTERY_DETECTION, "LOW_BATTERY_DETECTION");
        // Keys are the id constants above, so a duplicated id would let a later put overwrite an
        // earlier name. Ids 1 to 16 are distinct, and each name string equals its constant's
        // identifier.
        put(APP_USAGE, "APP_USAGE");
        put(SMS_DETECTION, "SMS_DETECTION");
        put(WIFI_ONLY_UPLOAD, "WIFI_ONLY_UPLOAD");

        // Experimental features
        put(HIGH_FREQUENCY_COLLECTION, "HIGH_FREQUENCY_COLLECTION");
        // These ids are the ones marked @Experimental. The grouping here is only by comment and
        // does not change the map.
        put(CRASH_DETECTION, "CRASH_DETECTION");
        put(CELL_TOWER_INFO, "CELL_TOWER_INFO");
        put(BLUETOOTH_INFO, "BLUETOOTH_INFO");
        put(MOTION_SENSOR_COLLECTION_FREQUENCY_HZ, "MOTION_SENSOR_COLLECTION_FREQUENCY_HZ");
        put(DEVELOPER_MODE, "DEVELOPER_MODE");
        put(TEST_IMU_ONLY, "TEST_IMU_ONLY");
        put(TEST_AUTO_UPLOAD, "TEST_AUTO_UPLOAD");
        put(TEST_RAW_SENSORS, "TEST_RAW_SENSORS");
        put(MOTION_SENSORS, "MOTION_SENSORS");
        put(TRIP_INJECTION_SOURCE, "TRIP_INJECTION_SOURCE");
        // A new feature id needs its own put here. An id without one maps to null when its name is
        // looked up.
        put(GEOFENCE_RADIUS, "GEOFENCE_RADIUS");
    }};

}
