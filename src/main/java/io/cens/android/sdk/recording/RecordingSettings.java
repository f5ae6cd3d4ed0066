package io.cens.android.sdk.recording;

import io.cens.android.sdk.core.annotations.Experimental;

import java.util.HashMap;
import java.util.Map;

/**
 * List of setting constants.
 */
public final class RecordingSettings {

    /**
     * Android's location manager's high-accuracy location setting.
     */
    public static final int HIGH_ACCURACY_LOCATION = 1;

    /**
     * WiFi is enabled.
     */
    public static final int WIFI = 2;

    /**
     * USAGE STATS stats.
     */
    @Experimental
    public static final int USAGE_STATS = 3;

    /**
     * Bluetooth is enabled.
     */
    public static final int BLUETOOTH = 4;

    /**
     * Maps each setting constant to its name. Any new constant needs an entry here too.
     */
    static final Map<Integer, String> settingNames = new HashMap<Integer, String>() {{
        put(HIGH_ACCURACY_LOCATION, "HIGH_ACCURACY_LOCATION");
        put(WIFI, "WIFI");
        put(USAGE_STATS, "USAGE_STATS");
        put(BLUETOOTH, "BLUETOOTH");
    }};
}
