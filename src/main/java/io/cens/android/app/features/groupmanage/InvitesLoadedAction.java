package io.cens.android.app.features.groupmanage;

import io.cens.android.app.core.models.GroupInvitation;

import java.util.List;

/******************************************************************************
 * Action to take when the invitations have loaded
 */
final class InvitesLoadedAction implements rx.functions.Action1 {
    /**
     * Activation method. Shows the invitations UI element.
     *
     * @param invites    the invitations
     */
    @Override
    public final void call(Object obj) {
        final List<GroupInvitation> invites = (List<GroupInvitation>) obj;
        // The whole list is passed on as received, even when it is empty.
        this.controller.view.showInvitations(invites);
    }

    /**
     * Only the view is used from the presenter.
     */
    private final GroupManagePresenterImpl controller;

    InvitesLoadedAction(GroupManagePresenterImpl groupManagePresenterImpl) {
        this.controller = groupManagePresenterImpl;
    }
}
