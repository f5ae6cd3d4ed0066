package io.cens.android.app.features.groupmanage;

import io.cens.android.app.core.Logger;

/******************************************************************************
 * Action to take when an error occurs loading the invitations
 */
final class InvitesErrorAction implements rx.functions.Action1 {
    /**
     * Activation method. Shows the error message.
     *
     * @param throwable    the error
     */
    @Override
    public final void call(Object obj) {
        final Throwable th = (Throwable) obj;
        // The error is logged before it is shown or reported, so the log keeps it even if a later
        // call throws.
        Logger.e("GROUP MANAGE PRES", "*****ERROR GETTING INVITES: %s*****",
                th.getLocalizedMessage());
        this.controller.view.showSnackBar(th.getLocalizedMessage());
        // Reported under the same "Groups" tag as the driver-status errors.
        this.controller.analytics.sendErrorEvent("Groups", th.getLocalizedMessage());
    }

    private final GroupManagePresenterImpl controller;

    InvitesErrorAction(GroupManagePresenterImpl groupManagePresenterImpl) {
        this.controller = groupManagePresenterImpl;
    }
}
