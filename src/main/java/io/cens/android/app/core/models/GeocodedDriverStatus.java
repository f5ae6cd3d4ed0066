package io.cens.android.app.core.models;

import android.location.Address;

/**
 * A DriverStatus with the address its last location was reverse geocoded to (null when it has no
 * location or the geocoder found none).
 */
public class GeocodedDriverStatus {

    private final DriverStatus driverStatus;
    private final Address address;

    public GeocodedDriverStatus(DriverStatus driverStatus, Address address) {
        this.driverStatus = driverStatus;
        this.address = address;
    }

    public DriverStatus getDriverStatus() {
        return driverStatus;
    }

    /**
     * The street line of the address, or null without one.
     */
    public String getStreetProximity() {
        return address == null || address.getMaxAddressLineIndex() < 0 ? null : address.getAddressLine(0);
    }

    /**
     * "City, State" of the address (a part the geocoder left out reads "null"), or null without one.
     */
    public String getCityStateProximity() {
        return address == null ? null : address.getLocality() == null ? address.getAdminArea()
                : address.getLocality() + ", " + address.getAdminArea();
    }
}
