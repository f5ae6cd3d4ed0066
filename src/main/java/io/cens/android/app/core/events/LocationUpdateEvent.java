package io.cens.android.app.core.events;

import io.cens.android.sdk.recording.models.CensioLocation;

/**
 * Event carrying a location update and whether the device is moving.
 */
public final class LocationUpdateEvent {
  public final CensioLocation location;
  public final boolean moving;

  /**
   * Both values are stored as given; a null location is not rejected.
   */
  public LocationUpdateEvent(CensioLocation lastLocation, boolean isMoving) {
    location = lastLocation;
    moving = isMoving;
  }
}
