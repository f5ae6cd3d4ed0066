/*
 * Success callback for accepting an invitation: it turns on location sharing for the joined group
 * in the background and shows the new membership against its invitation.
 */
package io.cens.android.app.features.group;

import io.cens.android.app.core.models.GroupInvitation;
import io.cens.android.app.core.models.GroupMembership;

import rx.schedulers.Schedulers;

final class JoinGroupSuccessAction implements rx.functions.Action1 {
  private final GroupPresenter presenter;

  private final GroupInvitation invitation;

  JoinGroupSuccessAction(GroupPresenter presenter, GroupInvitation invitation) {
    this.presenter = presenter;
    this.invitation = invitation;
  }

  @Override
  public void call(final Object result) {
      final GroupMembership membership = (GroupMembership) result;
      // Runs on io with RetryWithDelayFunc and logging callbacks; the view update below happens at
      // once, without waiting for sharing to succeed.
      presenter.server.updateLocationSharing(membership.getGroupId(), true)
                    .retryWhen(RetryWithDelayFunc.getInstance())
                    .subscribeOn(Schedulers.io())
                    .subscribe(LocationSharingUpdateLogger.getInstance(),
                    LocationSharingErrorLogger.getInstance());

      presenter.view.showInvitationMembership(invitation, membership);
  }
}
