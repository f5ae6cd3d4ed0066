/*
 * Forwards each list it is called with to the view's showDriverStatuses. That call replaces the
 * member rows while keeping the invitation rows.
 */
package io.cens.android.app.features.groupmanage;

import io.cens.android.app.core.models.GeocodedDriverStatus;

import java.util.List;

import rx.functions.Action1;

/**
 * Passes a list of driver statuses to the view.
 *
 */
final class ListConsumer
        implements Action1  {
    private final GroupManagePresenterImpl interactor;

    @Override
    public final void call(final Object __statuses) {
        // This cast is unchecked; the elements are read as GeocodedDriverStatus only inside the
        // view.
        List<GeocodedDriverStatus> statuses = (List<GeocodedDriverStatus>) __statuses;
        interactor.view.showDriverStatuses(statuses);
    }

    ListConsumer(final GroupManagePresenterImpl interactor) {
        this.interactor = interactor;
    }
}
