/*
 * Contract for location subscriptions built from a tracking request, plus a last-known location
 * lookup.
 */
package io.cens.android.sdk.recording.internal.location;

import android.location.Location;

import io.cens.android.sdk.recording.internal.tracking.TrackingLocationRequest;

public interface LocationSource extends UpdateClient {
    boolean requestUpdates(TrackingLocationRequest request);

    Location getLastLocation();
}
