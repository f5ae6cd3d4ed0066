package io.cens.android.sdk.recording;

import io.cens.android.sdk.core.annotations.Experimental;
import io.cens.android.sdk.recording.models.CensioLocation;

/**
 * Handles location updates.
 */
@Experimental
public interface RecordingLocationListener {

    /**
     * Fired when a new tracking point has been found.
     *
     * @param location A raw location object, along with battery level and timezone.
     */
    void onLocationUpdated(CensioLocation location);
}
