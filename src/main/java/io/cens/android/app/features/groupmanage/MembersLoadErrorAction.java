package io.cens.android.app.features.groupmanage;

/******************************************************************************
 * Display the error encountered when loading the driver statuses and hide the loading display
 */
final class MembersLoadErrorAction implements rx.functions.Action1 {
    /**
     * Activation method. Shows an error message to the user.
     *
     * @param throwable    the error
     */
    @Override
    public final void call(Object obj) {
        final Throwable throwable = (Throwable) obj;
        // The loader is hidden first, so it does not stay on screen next to the error message.
        controller.view.hideLoading();
        controller.view.showSnackBar(throwable.getLocalizedMessage());
        // Reported under the "Groups" tag.
        controller.analytics.sendErrorEvent("Groups", throwable.getLocalizedMessage());
    }

    private final GroupManagePresenterImpl controller;

    MembersLoadErrorAction(GroupManagePresenterImpl groupManagePresenterImpl) {
        this.controller = groupManagePresenterImpl;
    }
}
