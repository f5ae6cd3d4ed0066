/*
 * Turns one driver status into an Observable of GeocodedDriverStatus. With a location, the
 * reverse-geocoded address from the presenter's geocoder is paired with the status. Without one, a
 * single pair with a null address is emitted at once, so statuses that have no location still
 * reach the list.
 */
package io.cens.android.app.features.groupmanage;

import io.cens.android.app.core.models.DriverStatus;
import io.cens.android.app.core.models.GeocodedDriverStatus;
import io.cens.android.app.core.utils.Tools;

import rx.Observable;
import rx.functions.Func1;

/**
 * Given a driver's status, produces a geocoded driver's status.
 *
 */
final class ReverseGeocodeFunc
        implements Func1  {
    private final GroupManagePresenterImpl interactor;

    @Override
    public final Object call(final Object __status) {
        DriverStatus status = (DriverStatus) __status;
        // The null check comes first because getLocation().getLocation() would otherwise
        // dereference a missing location.
        return status.getLocation() !=  null
               ? Tools.reverseGeocode(interactor.geocoder, status.getLocation().getLocation())
                 .map(address -> new GeocodedDriverStatus(status, address))
               : Observable.just(new GeocodedDriverStatus(status, null));

    }

    ReverseGeocodeFunc(final GroupManagePresenterImpl interactor) {
        this.interactor = interactor;
    }
}
