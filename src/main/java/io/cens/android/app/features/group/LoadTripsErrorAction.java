/*
 * Error callback for loading trips that logs the throwable, hides the loading indicator, shows the
 * message and tracks it under Groups.
 */
package io.cens.android.app.features.group;

import io.cens.android.app.core.Logger;

final class LoadTripsErrorAction implements rx.functions.Action1<Throwable> {

    private final GroupPresenter presenter;

    LoadTripsErrorAction(GroupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        Logger.e("GroupPresenterImpl", throwable, "Error loading driver trips");
        // Hiding loading is what separates this from LoadTripsErrorHandler, which leaves the
        // indicator alone.
        presenter.view.hideLoading();
        presenter.view.showSnackBar(throwable.getLocalizedMessage());
        presenter.tracker.sendErrorEvent("Groups", throwable.getLocalizedMessage());
    }
}
