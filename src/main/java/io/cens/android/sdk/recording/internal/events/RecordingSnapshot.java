/*
 * Immutable bundle of a TrackingLocationRequest, lists of geofence and sensor requests, a long
 * durationMs, and paused and charging flags. The lists are kept by reference, so later changes to
 * them show through.
 */
package io.cens.android.sdk.recording.internal.events;

import io.cens.android.sdk.recording.internal.tracking.TrackingGeofenceRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingLocationRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingSensorRequest;

import java.util.List;

public final class RecordingSnapshot {
    public final List<TrackingGeofenceRequest> fixes;
    public final boolean paused;
    public final boolean charging;
    public final long durationMs;
    public final TrackingLocationRequest source;
    public final List<TrackingSensorRequest> zones;

    /**
     * Argument order is fixes, source, zones, durationMs, paused, charging; the two adjacent
     * booleans would compile silently if swapped.
     */
    public RecordingSnapshot(List<TrackingGeofenceRequest> fixes, TrackingLocationRequest source, List<TrackingSensorRequest> zones, long durationMs, boolean paused, boolean charging) {
        this.fixes = fixes;
        this.source = source;
        this.zones = zones;
        this.durationMs = durationMs;
        this.paused = paused;
        this.charging = charging;
    }
}
