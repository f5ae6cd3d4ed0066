/*
 * Rx callback that hands a loaded bitmap, with the driver status captured at construction, to the
 * owner's activity so that driver's map marker is updated.
 */
package io.cens.android.app.features.group;

import android.graphics.Bitmap;

import io.cens.android.app.core.models.DriverStatus;

final class AvatarLoadAction implements rx.functions.Action1 {
  private final PhotoMarkerTarget owner;

  private final DriverStatus driverStatus;

  AvatarLoadAction(PhotoMarkerTarget owner, DriverStatus driverStatus) {
    this.owner = owner;
    this.driverStatus = driverStatus;
  }

  @Override
  public void call(final Object bitmap) {
    // The emitted item must be a Bitmap, or the cast throws a ClassCastException.
    owner.activity.updateDriverMarker(driverStatus, (Bitmap) bitmap);
  }
}
