package io.cens.android.app.features.group;

import android.graphics.Bitmap;

import io.cens.android.app.core.models.DriverStatus;

final class AvatarLoadAction implements rx.functions.Action1 {
  private final GroupActivity$5 owner;

  private final DriverStatus driverStatus;

  AvatarLoadAction(GroupActivity$5 owner, DriverStatus driverStatus) {
    this.owner = owner;
    this.driverStatus = driverStatus;
  }

  /**
   * The emitted value is cast to Bitmap and paired with the status captured at construction.
   */
  @Override
  public void call(final Object bitmap) {
    owner.activity.updateDriverMarker(driverStatus, (Bitmap) bitmap);
  }
}
