/*
 * Error callback for trip loading that logs, shows and tracks the failure but, unlike
 * LoadTripsErrorAction, never hides the loading indicator.
 */
package io.cens.android.app.features.group;

import io.cens.android.app.core.Logger;

final class LoadTripsErrorHandler implements rx.functions.Action1<Throwable> {

    private final GroupPresenter presenter;

    LoadTripsErrorHandler(GroupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        Logger.e("GroupPresenterImpl", throwable, "Error loading driver trips");
        presenter.view.showSnackBar(throwable.getLocalizedMessage());
        presenter.tracker.sendErrorEvent("Groups", throwable.getLocalizedMessage());
    }
}
