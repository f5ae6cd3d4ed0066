/*
 * Error callback for joining a group: it removes the invitation from the view, shows the error's
 * localized message in a snackbar, and reports the same message to the tracker as a Groups error
 * event.
 */
package io.cens.android.app.features.group;

import io.cens.android.app.core.models.GroupInvitation;

final class JoinGroupErrorAction implements rx.functions.Action1 {
  private final GroupPresenter presenter;

  private final GroupInvitation invitation;

  JoinGroupErrorAction(GroupPresenter presenter, GroupInvitation invitation) {
    this.presenter = presenter;
    this.invitation = invitation;
  }

  @Override
  public void call(final Object result) {
      final Throwable error = (Throwable) result;
      presenter.view.removeInvitation(invitation);
      presenter.view.showSnackBar(error.getLocalizedMessage());
      presenter.tracker.sendErrorEvent("Groups", error.getLocalizedMessage());
  }
}
