/*
 * Side step in resignOwnership that passes the updated GroupMembership to the view's
 * showMembership; it runs on the main thread because observeOn comes before doOnNext there.
 */
package io.cens.android.app.features.groupmanage;

import io.cens.android.app.core.models.GroupMembership;

final class MembershipUpdateAction implements rx.functions.Action1
{
  private final GroupManagePresenterImpl presenter;
  @Override
  public void call(Object object)
  {
    this.presenter.view.showMembership((GroupMembership)object);
  }

  MembershipUpdateAction(GroupManagePresenterImpl presenter)
  {
    this.presenter = presenter;
  }
}
