/*
 * Registers geofences with Google Play services and receives transitions as broadcasts to the
 * GeofenceReceiver action through one PendingIntent made in the constructor. requestUpdates turns
 * each TrackingGeofenceRequest into a circular, never-expiring geofence that fires on exit, and
 * adds each one in its own GeofencingRequest. removeUpdates drops every geofence registered
 * against the same intent. Play services results are only logged asynchronously, so the returned
 * boolean reflects only whether the calls were issued.
 */
package io.cens.android.sdk.recording.internal.location.factory;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.GeofencingRequest;

import io.cens.android.sdk.core.internal.Registrar;
import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.core.internal.utils.PackageUtils;
import io.cens.android.sdk.recording.internal.location.LocationService;
import io.cens.android.sdk.recording.internal.receiver.GeofenceReceiver;
import io.cens.android.sdk.recording.internal.tracking.TrackingGeofenceRequest;

import java.util.List;

public class GoogleLocationService implements LocationService {
    private final com.google.android.gms.common.api.GoogleApiClient googleApiClient;
    /**
     * Used both to add and to remove geofences. Removal by intent covers every geofence added
     * through it.
     */
    private final PendingIntent pendingIntent;

    GoogleLocationService(com.google.android.gms.common.api.GoogleApiClient googleApiClient) {
        this.googleApiClient = googleApiClient;

        Intent geofenceIntent = new Intent(GeofenceReceiver.getGeofenceUpdateAction());
        this.pendingIntent = PendingIntent.getBroadcast(
                Registrar.getCoreManager().getContext(), 0, geofenceIntent, 0);
    }

    /**
     * @param geofences The geofences to subscribe to.
     * @return False if client is unable to update the given request.
     */
    @Override
    public boolean requestUpdates(final List<TrackingGeofenceRequest> geofences) {
        boolean success = false;

        // Requires isConnected() on the client to return true and ACCESS_FINE_LOCATION to be granted.
        // Otherwise nothing is registered.
        if (googleApiClient.isConnected() &&
                PackageUtils.isPermissionGranted(
                        Registrar.getCoreManager().getContext(),
                        android.Manifest.permission.ACCESS_FINE_LOCATION)) {

            // Each geofence gets its own addGeofences call. An empty list adds nothing but still
            // returns true.
            for (final TrackingGeofenceRequest geofenceRequest : geofences) {
                // Example: a request with id "a" and a radius of 100 m becomes a 100 m circle
                // around its latitude and longitude that reports only exits and never expires.
                // Responsiveness 0 asks for notifications without added delay.
                final com.google.android.gms.location.Geofence geofence =
                        new com.google.android.gms.location.Geofence.Builder()
                                .setExpirationDuration(com.google.android.gms.location.Geofence.NEVER_EXPIRE)
                                .setCircularRegion(geofenceRequest.getLatitude(), geofenceRequest.getLongitude(), geofenceRequest.getRadiusMeters())
                                .setRequestId(geofenceRequest.getId())
                                .setTransitionTypes(com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_EXIT)
                                .setNotificationResponsiveness(0)
                                .build();

                // INITIAL_TRIGGER_EXIT makes Play services fire at once if the device is already
                // outside the circle when the geofence is added.
                com.google.android.gms.location.LocationServices.GeofencingApi.addGeofences(
                        googleApiClient,
                        new GeofencingRequest.Builder()
                                .addGeofence(geofence)
                                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_EXIT)
                                .build(),
                        pendingIntent
                ).setResultCallback(new com.google.android.gms.common.api.ResultCallback<com.google.android.gms.common.api.Result>() {
                    @Override
                    public void onResult(com.google.android.gms.common.api.Result result) {
                        onStatus((Status) result);
                    }

                    public void onStatus(Status status) {
                        // Every callback logs the whole list, so the same list appears once for
                        // each geofence added.
                        Logger.d("GoogleGeofencingClient", "Added geofences. requests=\"%s\" status=%s", geofences, status.getStatusMessage());
                    }
                });
            }
            // Set after all calls are issued and does not depend on their asynchronous results.
            success = true;
        } else {
            Logger.e("GoogleGeofencingClient", "Failed to request updates.");
        }

        return success;
    }

    /**
     * @return False if client is unable to remove updates because of
     *          lost connection or permissions.
     */
    @Override
    public boolean removeUpdates() {
        boolean success = true;

        if (googleApiClient.isConnected() &&
                PackageUtils.isPermissionGranted(
                        Registrar.getCoreManager().getContext(),
                        android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Removal works by intent, not by request id, so it clears every geofence added by
            // requestUpdates.
            com.google.android.gms.location.LocationServices.GeofencingApi.removeGeofences(googleApiClient,
                    pendingIntent)
                    .setResultCallback(new com.google.android.gms.common.api.ResultCallback<com.google.android.gms.common.api.Result>() {
                        @Override
                        public void onResult(com.google.android.gms.common.api.Result result) {
                            onStatus((Status) result);
                        }

                        public void onStatus(Status status) {
                            Logger.d("GoogleGeofencingClient", "Removed geofences. status=%s", status.getStatusMessage());
                        }
                    });
        } else {
            Logger.e("GoogleGeofencingClient", "Failed to remove updates.");
            // Without isConnected() true or the permission, removal is not attempted and false is returned.
            success = false;
        }

        return success;
    }
}
