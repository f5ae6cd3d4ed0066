package io.cens.android.app.features.groupmanage;

/******************************************************************************
 * Display the error encountered when loading the driver statuses
 */
final class GroupsErrorAction implements rx.functions.Action1 {
    /**
     * Activation method. Shows an error message to the user.
     *
     * @param throwable    the error
     */
    @Override
    public final void call(Object obj) {
        final Throwable throwable = (Throwable) obj;
        // The same localized message goes to the user and to analytics under "Groups". The loading
        // state is left unchanged.
        controller.view.showSnackBar(throwable.getLocalizedMessage());
        controller.analytics.sendErrorEvent("Groups", throwable.getLocalizedMessage());
    }

    private final GroupManagePresenterImpl controller;

    GroupsErrorAction(GroupManagePresenterImpl groupManagePresenterImpl) {
        this.controller = groupManagePresenterImpl;
    }
}
