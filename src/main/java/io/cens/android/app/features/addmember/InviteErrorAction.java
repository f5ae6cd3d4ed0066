package io.cens.android.app.features.addmember;

import rx.b.b_2;

final class InviteErrorAction implements b_2 {
  private final ServerInviteSender parent;

  @Override public final void call(Object obj) {
    // The error message is shown to the user and also sent as a "Groups" analytics error event.
    Throwable error = (Throwable) obj;
    parent.view.showSnackBar(error.getLocalizedMessage());
    parent.view.hideLoading();
    parent.analyticsTracker.sendErrorEvent("Groups", error.getLocalizedMessage());
  }

  InviteErrorAction(final ServerInviteSender parent) {
    this.parent = parent;
  }
}
