/*
 * Immutable holder of a map from Integer keys to TrackingSetting values; the map is stored by
 * reference, so its contents remain mutable.
 */
package io.cens.android.sdk.recording.internal.events;

import io.cens.android.sdk.recording.internal.tracking.TrackingSetting;

import java.util.Map;

public final class LocationMap {
    public final Map<Integer, TrackingSetting> locations;

    public LocationMap(Map<Integer, TrackingSetting> locations) {
        this.locations = locations;
    }
}
