/*
 * Contract for subscribing to a list of geofence requests, with removal inherited from
 * UpdateClient.
 */
package io.cens.android.sdk.recording.internal.location;

import io.cens.android.sdk.recording.internal.tracking.TrackingGeofenceRequest;

import java.util.List;

public interface LocationService extends UpdateClient {
    boolean requestUpdates(List<TrackingGeofenceRequest> geofences);
}
