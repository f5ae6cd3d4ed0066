package io.cens.android.sdk.recording.internal.location.factory;

import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.recording.internal.location.GeofenceService;
import io.cens.android.sdk.recording.internal.location.LocationService;
import io.cens.android.sdk.recording.internal.location.LocationSource;

/**
 * Location Services factory for instantiating various desired types of {@link LocationService},
 * {@link LocationSource} and {@link GeofenceService}.
 */
public final class LocationServicesFactory {
    /**
     * Available backend types for location services.
     */
    public enum LocationServiceType {
        GOOGLE,
        MOCK
    }

    /**
     * Available backend types for location sources.
     */
    public enum LocationSourceType {
        GOOGLE,
        ANDROID,
        COMPOSITE,
        FILE
    }

    /**
     * Available backend types for geofences services.
     */
    public enum GeofenceType {
        GOOGLE,
        FILE
    }

    private static final String TAG_LOCATION_SERVICE_FACTORY = "LocationServicesFactory";

    /**
     * Creates a {@link LocationService} object based on the desired {@link LocationServiceType}.
     * Any type other than GOOGLE yields a mock service.
     *
     * @param type                 Backend type.
     * @param locationServicesSdk  Google Play services API object used by the Google backend.
     *
     * @return A {@link LocationService} object based on the desired type.
     */
    @NonNull
    public static LocationService createLocationService(@NonNull LocationServiceType type,
                                                        @NonNull com.google.android.gms.common.api.GoogleApiClient locationServicesSdk) {
        LocationService locationService;

        // Only GOOGLE picks the real backend. Every other value, including any constant added to
        // the enum later, falls through to the mock. A null type also compares unequal here, so it
        // gets the mock too.
        if (type == LocationServiceType.GOOGLE) {
            locationService = new GoogleLocationService(locationServicesSdk);
        } else {
            locationService = new MockLocationService();
        }

        return locationService;
    }

    /**
     * Creates a {@link LocationSource} object based on the desired {@link LocationSourceType}.
     *
     * @param type                Backend source type.
     * @param locationServicesSdk Google Play services API object used by the Google and composite backends.
     *
     * @return A {@link LocationSource} object based on the desired type.
     */
    @NonNull
    public static LocationSource createLocationSource(@NonNull LocationSourceType type,
                                                      @Nullable com.google.android.gms.common.api.GoogleApiClient locationServicesSdk) {
        LocationSource locationSource;

        // Switching on a null enum throws NullPointerException, so unlike the other two factories
        // a null type never gets a fallback.
        switch (type) {
            case GOOGLE:
                // The nullable sdk object goes to the GOOGLE and COMPOSITE sources unchecked, so
                // what a null does is up to those constructors.
                locationSource = new GoogleLocationSource(locationServicesSdk);
                break;

            case ANDROID:
                locationSource = new AndroidLocationSource();
                break;

            case COMPOSITE:
                locationSource = new CompositeLocationSource(locationServicesSdk);
                break;

            case FILE:
                locationSource = new FileLocationSource();
                break;

            // The four current constants never reach this branch. A constant added to the enum
            // without a case here throws IllegalArgumentException instead of silently picking a
            // backend.
            default:
                throw new IllegalArgumentException();
        }

        return locationSource;
    }

    /**
     * Creates a {@link GeofenceService} object based on the desired {@link GeofenceType}.
     * Any type other than GOOGLE yields a file based service.
     *
     * @param type                 Backend type.
     * @param locationServicesSdk  Google Play services API object used by the Google backend.
     *
     * @return A {@link GeofenceService} object based on the desired type.
     */
    @NonNull
    public static GeofenceService createGeofenceService(@NonNull GeofenceType type,
                                                        @Nullable com.google.android.gms.common.api.GoogleApiClient locationServicesSdk) {
        GeofenceService geofenceService;

        // As with the location service, only GOOGLE uses the sdk object. Any other value, or a
        // null type, gets the file based service.
        if (type == GeofenceType.GOOGLE) {
            geofenceService = new GoogleGeofenceService(locationServicesSdk);
        } else {
            geofenceService = new FileGeofenceService();
        }

        return geofenceService;
    }

    /**
     * Creates a default Location object with a coarse accuracy and the current time.
     *
     * @return A location object.
     */
    static Location createDefaultLocation() {
        Logger.d(TAG_LOCATION_SERVICE_FACTORY, "Fabricating default location.");

        Location location = new Location("network");
        // The coordinates are fixed. Only the time below differs between calls.
        location.setLatitude(42.35041427612305);
        location.setLongitude(-71.05841064453125);
        // Accuracy is in meters, so this claims a 10 km radius and marks the fix as very coarse.
        location.setAccuracy(10000.0f);
        // The fix is stamped with wall-clock now, so it reads as fresh whenever it is fabricated.
        location.setTime(System.currentTimeMillis());

        return location;
    }
}
