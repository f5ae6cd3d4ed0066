/*
 * Turns location broadcasts into LocationEvent posts on the recording event bus. Through
 * PermissionReceiver, the receiver is registered for a package-scoped action, and only when fine
 * location is granted; its callbacks run on the tracking handler's backing handler. onReceive
 * accepts two intent shapes. A framework LocationManager update carries one Location, which is
 * posted as is. A Play services LocationResult has its fixes copied, checked by isValidLocation
 * and posted one by one. Availability extras are only logged.
 */
package io.cens.android.sdk.recording.internal.receiver;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import io.cens.android.sdk.core.internal.Registrar;
import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.events.LocationEvent;

import java.util.ArrayList;
import java.util.List;

public class LocationReceiver extends PermissionReceiver {

    /**
     * The action string is the app's package name plus a fixed suffix, so only broadcasts aimed at
     * this package match; for package a.b it is
     * "a.b.internal.android.intent.action.LOCATION_UPDATED". Whatever requests location updates
     * must send intents with this same action.
     */
    public static final String getLocationUpdateAction() {
        return Registrar.getCoreManager().getContext().getPackageName() + ".internal.android.intent.action.LOCATION_UPDATED";
    }

    public LocationReceiver() {
        super(
                RecordingManager.getInstance().getTrackingHandler().getBackingHandler(),
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {

            // See whether we have received location change event
            if (intent.hasExtra(LocationManager.KEY_LOCATION_CHANGED)) {
                // On location changed
                Logger.d("LocationReceiver", "Received location change.");

                // This single framework fix is posted without the isValidLocation check that
                // LocationResult fixes go through.
                Location location = (Location) intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
                if (location != null) {
                    RecordingManager.getInstance().getEventBus().post(new LocationEvent(location));
                }
            } else {

                // On location result
                if (LocationResult.hasResult(intent)) {
                    LocationResult result = LocationResult.extractResult(intent);
                    if (result != null && result.getLocations() != null) {

                        Logger.d("LocationReceiver", "Received location result. size=%d", result.getLocations().size());

                        // Make copy and filter out invalid locations
                        final List<Location> validLocations = new ArrayList<>(result.getLocations().size());
                        // Each kept fix is copied with the Location copy constructor, so
                        // subscribers get objects separate from those inside the result. A result
                        // whose fixes all fail the check posts nothing.
                        for (final Location location : result.getLocations()) {
                            if (isValidLocation(location)) {
                                validLocations.add(new Location(location));
                            }
                        }

                        // Post to EventBus
                        for (final Location location : validLocations) {
                            RecordingManager.getInstance().getEventBus().post(new LocationEvent(location));
                        }
                    }
                }

                // On location availability updated
                if (LocationAvailability.hasLocationAvailability(intent)) {

                    Logger.d("LocationReceiver", "Updated location availability.");
                    // Availability is only logged; no event is posted and nothing else in this
                    // receiver changes.
                    LocationAvailability availability = LocationAvailability.extractLocationAvailability(intent);

                    if (availability != null) {
                        if (!availability.isLocationAvailable()) {
                            Logger.d("LocationReceiver", "Location is unavailable.");
                        }
                    }
                }
            }
        }
    }

    @Override
    protected IntentFilter createIntentFilter() {
        return new IntentFilter(getLocationUpdateAction());
    }

    /**
     * Rejects a fix whose latitude or longitude is exactly 0. From API 18 it also rejects a fix
     * from a mock provider; the version test comes first because isFromMockProvider exists only
     * from API 18. Example: (0.0, 13.4) is dropped, while (52.5, 13.4) from a real provider is
     * kept.
     */
    private static boolean isValidLocation(final Location location) {
        return location.getLatitude() != 0 &&
                location.getLongitude() != 0 &&
                (Build.VERSION.SDK_INT < 18 || !location.isFromMockProvider());
    }
}
