/*
 * Rx callback that casts each emitted item to a GroupInvitation and has the presenter's view
 * display it.
 */
package io.cens.android.app.features.groupmanage;

import io.cens.android.app.core.models.GroupInvitation;

/******************************************************************************
 * Shows the received group invitation
 */
final class InvitationSelectedAction implements rx.functions.Action1 {
    @Override
    public final void call(Object obj) {
        // An item of another type fails here with ClassCastException before the view is touched.
        final GroupInvitation invitation = (GroupInvitation) obj;
        controller.view.showInvitation(invitation);
    }

    private final GroupManagePresenterImpl controller;

    InvitationSelectedAction(GroupManagePresenterImpl groupManagePresenterImpl) {
        this.controller = groupManagePresenterImpl;
    }
}
