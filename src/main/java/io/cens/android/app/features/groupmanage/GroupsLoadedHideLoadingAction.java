package io.cens.android.app.features.groupmanage;

import io.cens.android.app.core.models.GeocodedDriverStatus;

import java.util.List;

/******************************************************************************
 * Display the driver statuses received when loading the driver statuses and hide
 * the loader
 */
final class GroupsLoadedHideLoadingAction implements rx.functions.Action1 {
    /**
     * Activation method. Shows the driver statuses.
     *
     * @param driverStatuses    the driver statuses
     */
    @Override
    public final void call(Object obj) {
        final List<GeocodedDriverStatus> driverStatuses = (List<GeocodedDriverStatus>) obj;
        // The loader is hidden before the list is shown. GroupsLoadedAction calls enableRowClicks
        // instead.
        controller.view.hideLoading();
        // An empty list is passed on as well.
        controller.view.showDriverStatuses(driverStatuses);
    }

    private final GroupManagePresenterImpl controller;

    GroupsLoadedHideLoadingAction(GroupManagePresenterImpl groupManagePresenterImpl) {
        this.controller = groupManagePresenterImpl;
    }
}
