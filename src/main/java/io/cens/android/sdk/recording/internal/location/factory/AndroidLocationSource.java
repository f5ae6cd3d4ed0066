/*
 * Subscribes to location updates through the platform LocationManager, which delivers every fix as
 * a broadcast to the LocationReceiver action through one PendingIntent built in the constructor.
 * requestUpdates maps the request priority to a provider and, unless that provider is already
 * passive, adds a passive subscription on the same intent. removeUpdates cancels through that same
 * intent. getLastLocation tries GPS, then network, then a factory default. All three public
 * methods first check ACCESS_FINE_LOCATION; without it they log an error and return false, or
 * return the default location.
 */
package io.cens.android.sdk.recording.internal.location.factory;

import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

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

public class AndroidLocationSource implements LocationSource {
    /**
     * Maps each priority to a platform provider name. LOW and MEDIUM share the network provider,
     * so both produce identical subscriptions. Example: HIGH gives the GPS provider plus the extra
     * passive subscription below, while NONE gives only the passive provider.
     */
    private static final Map<Priority, String> providerByPriority = new HashMap<Priority, String>() {
        {
            put(Priority.NONE, LocationManager.PASSIVE_PROVIDER);
            put(Priority.LOW, LocationManager.NETWORK_PROVIDER);
            put(Priority.MEDIUM, LocationManager.NETWORK_PROVIDER);
            put(Priority.HIGH, LocationManager.GPS_PROVIDER);
        }
    };

    private final LocationManager locationManager;
    /**
     * Used by both requestUpdates and removeUpdates. Every subscription is registered against this
     * one intent, so a single LocationManager.removeUpdates call clears both the prioritized and
     * the passive subscription.
     */
    private final PendingIntent pendingIntent;

    AndroidLocationSource() {
        this.locationManager = RecordingManager.getInstance().getLocationManager();

        Intent locationIntent = new Intent(LocationReceiver.getLocationUpdateAction());
        // Request code 0 and flags 0 with the LocationReceiver action, so fixes arrive as
        // broadcasts rather than as callbacks on this object.
        this.pendingIntent = PendingIntent.getBroadcast(
                Registrar.getCoreManager().getContext(), 0, locationIntent, 0);
    }

    /**
     * @param request Encapsulates location request parameters.
     * @return False if client is unable to update the given request.
     */
    @Override
    public boolean requestUpdates(final TrackingLocationRequest request) {
        boolean success = true;

        if (PackageUtils.isPermissionGranted(Registrar.getCoreManager().getContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Subscribe with the provider matching the requested priority.
            final String provider = providerByPriority.get(request.getPriority());
            // The platform call takes only an interval and a minimum distance, so the request's
            // fastest interval plays no part on this path.
            locationManager.requestLocationUpdates(
                    provider,
                    request.getIntervalMs(),
                    request.getSmallestDisplacementMeters(),
                    pendingIntent
            );

            /*  Also request passive location updates. */
            if (!TextUtils.equals(provider, LocationManager.PASSIVE_PROVIDER)) {
                // Example: HIGH registers GPS and then passive with the same interval and
                // distance. NONE already maps to passive, so the check above avoids registering
                // the passive provider twice on the same intent.
                locationManager.requestLocationUpdates(
                        LocationManager.PASSIVE_PROVIDER,
                        request.getIntervalMs(),
                        request.getSmallestDisplacementMeters(),
                        pendingIntent
                );
            }
        } else {
            Logger.e("AndroidLocationClient", "Failed to request updates.");
            success = false;
        }

        return success;
    }

    @Override
    public Location getLastLocation() {
        Location location;
        if (PackageUtils.isPermissionGranted(Registrar.getCoreManager().getContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Cached fixes are tried from the GPS provider first and then the network provider.
            // The passive provider is not consulted here.
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location == null) {
                    // Reached when neither provider has a cached fix, so a null from the platform
                    // is replaced by the factory default instead of being returned.
                    location = LocationServicesFactory.createDefaultLocation();
                }
            }
        } else {
            location = LocationServicesFactory.createDefaultLocation();
        }
        return location;
    }

    /**
     * @return False if client is unable to remove updates because of
     *          missing permissions.
     */
    @Override
    public boolean removeUpdates() {
        boolean success = true;

        if (PackageUtils.isPermissionGranted(Registrar.getCoreManager().getContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationManager.removeUpdates(pendingIntent);
        } else {
            Logger.e("AndroidLocationClient", "Failed to remove updates.");
            success = false;
        }

        return success;
    }
}
