/*
 * On a successful invite, hides loading, then calls the view's sendInvitation, which opens the SMS
 * and closes the screen.
 */
package io.cens.android.app.features.addmember;

import rx.functions.Action1;

final class InviteSuccessAction implements Action1 {
  private final ServerInviteSender parent;

  @Override public final void call(Object obj) {
    parent.view.hideLoading();
    parent.view.sendInvitation();
  }

  InviteSuccessAction(final ServerInviteSender parent) {
    this.parent = parent;
  }
}
