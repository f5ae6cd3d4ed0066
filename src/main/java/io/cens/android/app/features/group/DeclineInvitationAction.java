/*
 * Success callback for declining an invitation: when the server call emits, it removes the
 * captured invitation from the view and ignores the emitted value.
 */
package io.cens.android.app.features.group;

import io.cens.android.app.core.models.GroupInvitation;

final class DeclineInvitationAction implements rx.functions.Action1 {
  private final GroupPresenter presenter;

  private final GroupInvitation invitation;

  DeclineInvitationAction(GroupPresenter presenter, GroupInvitation invitation) {
    this.presenter = presenter;
    this.invitation = invitation;
  }

  @Override
  public void call(final Object result) {
      presenter.view.removeInvitation(invitation);
  }
}
