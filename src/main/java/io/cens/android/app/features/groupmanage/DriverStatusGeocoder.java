package io.cens.android.app.features.groupmanage;

import io.cens.android.app.core.models.DriverStatus;
import io.cens.android.app.core.models.GeocodedDriverStatus;
import io.cens.android.app.core.utils.Tools;

/******************************************************************************
 * Get the location from the driver status and geocode it to perform the reverse
 * geocoding call.
 */
final class DriverStatusGeocoder implements rx.functions.Func1 {
    /**
     * Activation method
     *
     * @param ds    the driver status
     * @return  the driver status with geographical location
     */
    @Override
    public final Object call(Object ds) {
        // A status without a location still yields one item, with a null address, so it is never
        // dropped from the list. Errors from the geocoding call reach the subscriber.
        return ((DriverStatus) ds).getLocation() != null
                ? Tools.reverseGeocode(controller.geocoder, ((DriverStatus) ds).getLocation().getLocation())
                .map(address -> new GeocodedDriverStatus((DriverStatus) ds, address))
                : rx.Observable.just(new GeocodedDriverStatus((DriverStatus) ds, null));
    }

    /**
     * Supplies the geocoder used for the lookup.
     */
    private final GroupManagePresenterImpl controller;

    DriverStatusGeocoder(GroupManagePresenterImpl geocodedDriverStatus) {
        this.controller = geocodedDriverStatus;
    }
}
