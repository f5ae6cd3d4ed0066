/*
 * Immutable wrapper for one TrackingPoint; the coarse-location handler reads its sensor type and
 * Location from it.
 */
package io.cens.android.sdk.recording.internal.events;

import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;

public final class LocationSampleEvent {
    public final TrackingPoint sample;

    public LocationSampleEvent(TrackingPoint sample) {
        this.sample = sample;
    }
}
