/*
 * Immutable wrapper holding one android.location.Location, stored by reference as passed.
 */
package io.cens.android.sdk.recording.internal.events;

import android.location.Location;

public final class LocationEvent {
    public final Location location;

    public LocationEvent(Location location) {
        this.location = location;
    }
}
