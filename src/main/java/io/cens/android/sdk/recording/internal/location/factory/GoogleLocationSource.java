/*
 * Subscribes to fused location updates from Google Play services, delivered as broadcasts to the
 * LocationReceiver action through a PendingIntent built in the constructor. requestUpdates
 * translates the request priority through a fixed table and passes the interval, fastest interval
 * and smallest displacement on. removeUpdates cancels by the same intent. getLastLocation tries
 * the fused provider, then the platform GPS and network providers from RecordingManager, then a
 * factory default. Each method requires a connected client and ACCESS_FINE_LOCATION, and the
 * results of Play services calls are only logged.
 */
package io.cens.android.sdk.recording.internal.location.factory;

import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

import io.cens.android.sdk.core.internal.Registrar;
import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.core.internal.utils.PackageUtils;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.location.LocationSource;
import io.cens.android.sdk.recording.internal.receiver.LocationReceiver;
import io.cens.android.sdk.recording.internal.tracking.TrackingLocationRequest;
import io.cens.android.sdk.recording.internal.tracking.TrackingLocationRequest.Priority;

import java.util.HashMap;
import java.util.Map;

public class GoogleLocationSource implements LocationSource {
    /**
     * See {@link LocationRequest} for possible values.
     */
    private static final Map<Priority, Integer> providerByPriority = new HashMap<Priority, Integer>() {
        {
            put(Priority.NONE, 105);
            put(Priority.LOW, 104);
            put(Priority.MEDIUM, 102);
            put(Priority.HIGH, 100);
        }
    };

    private final com.google.android.gms.common.api.GoogleApiClient googleApiClient;
    /**
     * Uses the same action, request code and flags as the platform source, so both sources feed
     * the same LocationReceiver broadcasts.
     */
    private final PendingIntent pendingIntent;

    GoogleLocationSource(com.google.android.gms.common.api.GoogleApiClient googleApiClient) {
        this.googleApiClient = googleApiClient;

        Intent locationIntent = new Intent(LocationReceiver.getLocationUpdateAction());
        this.pendingIntent = PendingIntent.getBroadcast(
                Registrar.getCoreManager().getContext(), 0, locationIntent, 0);
    }

    /**
     * @param request Encapsulates location request parameters.
     * @return False if client is unable to update the given request.
     */
    @Override
    public boolean requestUpdates(final TrackingLocationRequest request) {
        boolean success = false;

        // Requires isConnected() on the client to return true and ACCESS_FINE_LOCATION to be granted.
        // Otherwise the call logs an error and returns false.
        if (googleApiClient.isConnected() &&
                PackageUtils.isPermissionGranted(
                        Registrar.getCoreManager().getContext(),
                        android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Unlike the platform source, this path passes on the fastest interval, so Play
            // services may deliver fixes more often than the interval when other apps request
            // them.
            com.google.android.gms.location.LocationServices.FusedLocationApi.requestLocationUpdates(
                    googleApiClient,
                    com.google.android.gms.location.LocationRequest.create()
                            .setPriority(providerByPriority.get(request.getPriority()))
                            .setInterval(request.getIntervalMs())
                            .setFastestInterval(request.getFastestIntervalMs())
                            .setSmallestDisplacement(request.getSmallestDisplacementMeters()),
                    pendingIntent
            ).setResultCallback(new com.google.android.gms.common.api.ResultCallback<com.google.android.gms.common.api.Result>() {
                @Override
                public void onResult(com.google.android.gms.common.api.Result result) {
                    onStatus((Status) result);
                }

                public void onStatus(Status status) {
                    Logger.d("GoogleLocationClient", "Requested location updates. request=\"%s\" status=%s",
                            request, status.getStatusMessage());
                }
            });
            // True only means the request was issued. A failing Status is logged and is not
            // reported to the caller.
            success = true;
        } else {
            Logger.e("GoogleLocationClient", "Failed to request updates.");
        }

        return success;
    }

    @Override
    public Location getLastLocation() {
        Location location;
        if (googleApiClient.isConnected() &&
                PackageUtils.isPermissionGranted(
                        Registrar.getCoreManager().getContext(),
                        android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Fallback order is fused, then platform GPS, then platform network, then the factory
            // default.
            location = com.google.android.gms.location.LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (location == null) {
                // The platform providers are read through RecordingManager's LocationManager, and
                // only after the fused lookup returns null.
                location = RecordingManager.getInstance().getLocationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null) {
                    location = RecordingManager.getInstance().getLocationManager().getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (location == null) {
                        location = LocationServicesFactory.createDefaultLocation();
                    }
                }
            }
        } else {
           // When isConnected() is false or permission is missing, a default location is returned rather
           // than null.
           location = LocationServicesFactory.createDefaultLocation();
        }
        return location;
    }

    /**
     * @return False if client is unable to remove updates because of
     *          lost connection or permissions.
     */
    @Override
    public boolean removeUpdates() {
        boolean success = true;

        // If the connection has dropped since subscribing, removal is not attempted and false is
        // returned.
        if (googleApiClient.isConnected() &&
                PackageUtils.isPermissionGranted(
                        Registrar.getCoreManager().getContext(),
                        android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            com.google.android.gms.location.LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient,
                    pendingIntent)
                    .setResultCallback(new com.google.android.gms.common.api.ResultCallback<com.google.android.gms.common.api.Result>() {
                        @Override
                        public void onResult(com.google.android.gms.common.api.Result result) {
                            onStatus((Status) result);
                        }

                        public void onStatus(Status status) {
                            Logger.d("GoogleLocationClient", "Removed location updates. status=%s", status.getStatusMessage());
                        }
                    });
        } else {
            Logger.e("GoogleLocationClient", "Failed to remove updates.");
            success = false;
        }

        return success;
    }
}
