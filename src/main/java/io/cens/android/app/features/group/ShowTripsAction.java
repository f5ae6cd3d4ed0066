/*
 * Success callback that passes the loaded trip list straight to the view, with no sorting or
 * filtering of its own.
 */
package io.cens.android.app.features.group;

import io.cens.android.sdk.ubi.models.Trip;

import java.util.List;

final class ShowTripsAction implements rx.functions.Action1<List<Trip>> {

    private final GroupPresenter presenter;

    ShowTripsAction(GroupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(List<Trip> tripList) {
        presenter.view.showTrips(tripList);
    }
}
