package io.cens.android.app.features.groupmanage;

import io.cens.android.app.core.models.GeocodedDriverStatus;

import java.util.List;

/******************************************************************************
 * Display the driver statuses received when loading the driver statuses
 */
final class GroupsLoadedAction implements rx.functions.Action1 {
    /**
     * Activation method. Shows the driver statuses.
     *
     * @param driverStatuses    the driver statuses
     */
    @Override
    public final void call(Object obj) {
        final List<GeocodedDriverStatus> driverStatuses = (List<GeocodedDriverStatus>) obj;
        // enableRowClicks runs before the list is shown. Unlike GroupsLoadedHideLoadingAction, this
        // action does not call hideLoading.
        controller.view.enableRowClicks();
        // The list is passed on as received, even when it is empty.
        controller.view.showDriverStatuses(driverStatuses);
    }

    private final GroupManagePresenterImpl controller;

    GroupsLoadedAction(GroupManagePresenterImpl groupManagePresenterImpl) {
        this.controller = groupManagePresenterImpl;
    }
}
