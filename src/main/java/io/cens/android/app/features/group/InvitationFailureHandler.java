/*
 * Error callback bound to one invitation: on failure it removes that invitation from the view,
 * shows the error message and reports it under Groups.
 */
package io.cens.android.app.features.group;

import io.cens.android.app.core.models.GroupInvitation;

final class InvitationFailureHandler implements rx.functions.Action1<Throwable> {

    private final GroupPresenter presenter;
    /**
     * Fixed at construction, so each invitation request needs its own handler instance.
     */
    private final GroupInvitation invitation;

    InvitationFailureHandler(GroupPresenter presenter, GroupInvitation invitation) {
        this.presenter = presenter;
        this.invitation = invitation;
    }

    @Override
    public void call(Throwable throwable) {
        presenter.view.removeInvitation(invitation);
        presenter.view.showSnackBar(throwable.getLocalizedMessage());
        presenter.tracker.sendErrorEvent("Groups", throwable.getLocalizedMessage());
    }
}
