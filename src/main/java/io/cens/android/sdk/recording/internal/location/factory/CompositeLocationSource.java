/*
 * Fans each call out to a platform source and a Google Play services source, both created together
 * in the constructor. requestUpdates sends the request unchanged to the platform source and a copy
 * with priority NONE to the Google source, so only the platform side carries the requested
 * priority. Each update method reports true only when both sources report success.
 */
package io.cens.android.sdk.recording.internal.location.factory;

import android.location.Location;

import io.cens.android.sdk.recording.internal.location.LocationSource;
import io.cens.android.sdk.recording.internal.tracking.TrackingLocationRequest;

public class CompositeLocationSource implements LocationSource {
    private final LocationSource androidClient;
    private final LocationSource googleClient;

    CompositeLocationSource(com.google.android.gms.common.api.GoogleApiClient googleApiClient) {
        this.androidClient = new AndroidLocationSource();
        this.googleClient = new GoogleLocationSource(googleApiClient);
    }

    /**
     * @param request Encapsulates location request parameters.
     * @return False if client is unable to update the given request.
     */
    @Override
    public boolean requestUpdates(final TrackingLocationRequest request) {
        // Both results are stored before they are combined, so the Google request is still made
        // when the platform request fails.
        boolean androidClientSuccess = androidClient.requestUpdates(request);

        /* Set passive priority for google client. */
        final TrackingLocationRequest pendingRequest = new TrackingLocationRequest.Builder(TrackingLocationRequest.Priority.NONE)
                .setIntervalMs(request.getIntervalMs())
                .setFastestIntervalMs(request.getFastestIntervalMs())
                .setSmallestDisplacementMeters(request.getSmallestDisplacementMeters())
                .build();
        boolean googleClientSuccess = googleClient.requestUpdates(pendingRequest);

        return androidClientSuccess && googleClientSuccess;
    }

    @Override
    public Location getLastLocation() {
        // The last location is read only from the Google source.
        Location location = googleClient.getLastLocation();
        if (location == null) {
            location = googleClient.getLastLocation();
        }
        return location;
    }

    /**
     * @return False if client is unable to remove updates because of
     *          lost connection or permissions.
     */
    @Override
    public boolean removeUpdates() {
        // Both removals run before the &&, so a platform failure does not skip the Google removal.
        boolean androidClientSuccess = androidClient.removeUpdates();
        boolean googleClientSuccess = googleClient.removeUpdates();

        return androidClientSuccess && googleClientSuccess;
    }
}
