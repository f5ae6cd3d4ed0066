/*
 * Rx callback that, on each emission, adds a map marker for the driver status captured at
 * construction through GroupActivity's static helper; the emitted value is ignored.
 */
package io.cens.android.app.features.group;

import io.cens.android.app.core.models.DriverStatus;

final class DriverStatusAction implements rx.functions.Action1 {
  private final GroupActivity activity;

  private final DriverStatus driverStatus;

  DriverStatusAction(GroupActivity activity, DriverStatus driverStatus) {
    this.activity = activity;
    this.driverStatus = driverStatus;
  }

  @Override
  public void call(final Object result) {
    GroupActivity.addDriverMarker(activity, driverStatus);
  }
}
