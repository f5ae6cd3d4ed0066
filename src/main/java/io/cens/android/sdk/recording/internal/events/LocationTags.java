/*
 * Immutable pairing of a list of String tags with one Location; both references are kept as
 * passed, without copying.
 */
package io.cens.android.sdk.recording.internal.events;

import android.location.Location;

import java.util.List;

public final class LocationTags {
    public final List<String> tags;

    public final Location location;

    public LocationTags(List<String> tags, Location location) {
        this.tags = tags;
        this.location = location;
    }
}
