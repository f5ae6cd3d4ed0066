package io.cens.android.app.features.groupmanage;

import io.cens.android.app.core.models.DriverStatus;
import io.cens.android.app.core.models.GeocodedDriverStatus;
import io.cens.android.app.core.utils.Tools;

/******************************************************************************
 * Get the location from the driver status and geocode it to perform the reverse
 * geocoding call.
 */
final class DriverStatusReverseGeocoder implements rx.functions.Func1 {
    /**
     * Activation method
     *
     * @param ds    the driver status
     * @return  the driver status with geographical location
     */
    @Override
    public final Object call(Object ds) {
        // Behaves the same as DriverStatusGeocoder. A status without a location yields one item
        // with a null address, and geocoding errors propagate.
        return ((DriverStatus) ds).getLocation() != null
                ? Tools.reverseGeocode(this.controller.geocoder, ((DriverStatus) ds).getLocation().getLocation())
                .map(address -> new GeocodedDriverStatus((DriverStatus) ds, address))
                : rx.Observable.just(new GeocodedDriverStatus((DriverStatus) ds, null));
    }

    /**
     * Supplies the geocoder used for the lookup.
     */
    private final GroupManagePresenterImpl controller;

    DriverStatusReverseGeocoder(GroupManagePresenterImpl groupManagePresenterImpl) {
        this.controller = groupManagePresenterImpl;
    }
}
