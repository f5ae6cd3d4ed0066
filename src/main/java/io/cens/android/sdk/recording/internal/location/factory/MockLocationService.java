/*
 * Stands in for a location service by doing nothing and reporting success: both removing updates
 * and requesting them for any list of geofence requests return true, and the package-private
 * constructor limits creation to this package.
 */
package io.cens.android.sdk.recording.internal.location.factory;

import android.support.annotation.NonNull;

import java.util.List;

import io.cens.android.sdk.recording.internal.location.LocationService;
import io.cens.android.sdk.recording.internal.tracking.TrackingGeofenceRequest;

/**
 * Mock {@link LocationService} implementation that reports success for every call.
 */
public class MockLocationService implements LocationService {
    MockLocationService() {
    }

    @Override
    public boolean removeUpdates() {
        return true;
    }

    @Override
    public boolean requestUpdates(@NonNull List<TrackingGeofenceRequest> trackingGeofenceRequest) {
        return true;
    }
}
