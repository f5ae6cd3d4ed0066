package io.cens.android.app.features.groupmanage;

/******************************************************************************
 * Handle error when querying server to get memberships or invitations
 */
final class ErrorHandler implements rx.functions.Action1 {
    /**
     * Activation method
     *
     * @param throwable the error
     */
    @Override
    public final void call(Object obj) {
        final Throwable throwable = (Throwable) obj;
        // The loading state is left untouched.
        controller.view.showSnackBar(throwable.getLocalizedMessage());
        // Reported under the same "Groups" tag as the other load errors.
        controller.analytics.sendErrorEvent("Groups", throwable.getLocalizedMessage());
    }

    private final GroupManagePresenterImpl controller;

    ErrorHandler(GroupManagePresenterImpl groupManagePresenterImpl) {
        this.controller = groupManagePresenterImpl;
    }
}
