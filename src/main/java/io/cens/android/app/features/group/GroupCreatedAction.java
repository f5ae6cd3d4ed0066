/*
 * Success callback for group creation that turns on location sharing for the new group and then
 * shows that group in the view.
 */
package io.cens.android.app.features.group;

import io.cens.android.app.core.models.GroupMembership;

import rx.schedulers.Schedulers;

final class GroupCreatedAction implements rx.functions.Action1 {
  private final GroupPresenter presenter;

  GroupCreatedAction(GroupPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void call(final Object result) {
      final GroupMembership membership = (GroupMembership) result;
      // Fire-and-forget on the io scheduler with its own retry and error handling; showGroup below
      // does not wait for it, so the group is shown even if sharing fails.
      presenter.server.updateLocationSharing(membership.getGroupId(), true)
                    .retryWhen(RetryLocationSharingFunc.getInstance())
                    .subscribeOn(Schedulers.io())
                    .subscribe(LocationSharingLogger.getInstance(), new LocationErrorAction(presenter));

      presenter.view.showGroup(membership);
  }
}
