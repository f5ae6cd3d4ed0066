/*
 * Success callback for removeMember: it ignores the emitted value, sends a "Removed Member"
 * analytics event and removes the captured DriverStatus from the view. The status is captured at
 * construction because the response does not say which row to drop.
 */
package io.cens.android.app.features.groupmanage;

import io.cens.android.app.core.models.DriverStatus;

final class RemoveMemberAction implements rx.functions.Action1
{
  private final GroupManagePresenterImpl presenter;
  private final DriverStatus driverStatus;
  @Override
  public void call(Object o) {
    GroupManagePresenterImpl presenter = this.presenter;
    DriverStatus driverStatus = this.driverStatus;
    presenter.analytics.sendEvent("Removed Member", "Groups");
    presenter.view.removeDriverStatus(driverStatus);
  }


  RemoveMemberAction(GroupManagePresenterImpl presenter, DriverStatus driverStatus)
  {
      this.presenter = presenter;
      this.driverStatus = driverStatus;
  }
}
