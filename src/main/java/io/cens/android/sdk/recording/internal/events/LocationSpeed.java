/*
 * Immutable pairing of a CensioLocation with a double speed; no unit or range is enforced here.
 */
package io.cens.android.sdk.recording.internal.events;

import io.cens.android.sdk.recording.models.CensioLocation;

public final class LocationSpeed {
    public final CensioLocation location;
    public final double speed;

    public LocationSpeed(CensioLocation location, double speed) {
        this.location = location;
        this.speed = speed;
    }
}
