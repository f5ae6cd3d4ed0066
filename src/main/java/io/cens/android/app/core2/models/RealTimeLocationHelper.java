package io.cens.android.app.core2.models;

import io.cens.android.app.core2.config.IRemoteConfig;
import io.cens.android.sdk.recording.models.CensioLocation;

import javax.inject.Inject;

public class RealTimeLocationHelper {
    @Inject
    IRemoteConfig mRemoteConfig;

    /**
     * Checks whether the location is too old to show in real time.
     */
    public boolean isLocationTooOld(CensioLocation location) {
        boolean isTooOld = false;

        // A missing location always counts as too old.
        if (location == null) {
            isTooOld = true;
        } else {
            // With a 30 s interval the window is 60000 ms. A fix 61 s old is too old; one exactly
            // 60 s old is not.
            isTooOld = (location.getLocation().getTime() + getLocationStaleDurationInMs())
                    < System.currentTimeMillis();
        }

        return isTooOld;
    }

    /**
     * The remote config value is in seconds; the result is in milliseconds.
     */
    private long getLocationStaleDurationInMs() {
        // We consider the location stale if it is more than
        // twice the location_gps_update_interval seconds old.
        return 2 * mRemoteConfig.getLong("location_gps_update_interval") * 1000;
    }
}
