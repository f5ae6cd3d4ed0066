/*
 * Handles a failed invite request for ServerInviteSender: shows the error message in a snack bar,
 * hides loading and reports that message to analytics under Groups.
 */
package io.cens.android.app.features.addmember;

import rx.functions.Action1;

final class InviteErrorAction implements Action1 {
  private final ServerInviteSender parent;

  @Override public final void call(Object obj) {
    Throwable error = (Throwable) obj;
    parent.view.showSnackBar(error.getLocalizedMessage());
    parent.view.hideLoading();
    parent.analyticsTracker.sendErrorEvent("Groups", error.getLocalizedMessage());
  }

  InviteErrorAction(final ServerInviteSender parent) {
    this.parent = parent;
  }
}
