/*
 * Success callback for member statuses that hides the loading indicator and then hands the list to
 * the view unchanged.
 */
package io.cens.android.app.features.group;

import io.cens.android.app.core.models.DriverStatus;

import java.util.List;

final class ShowGroupsAction implements rx.functions.Action1<List<DriverStatus>> {

    private final GroupPresenter presenter;

    ShowGroupsAction(GroupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(List<DriverStatus> driverStatuses) {
        presenter.view.hideLoading();
        presenter.view.showDriverStatuses(driverStatuses);
    }
}
