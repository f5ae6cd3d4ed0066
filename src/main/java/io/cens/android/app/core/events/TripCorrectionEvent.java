package io.cens.android.app.core.events;

import io.cens.android.sdk.ubi.models.Trip;

/**
 * An event indicating that a trip has been corrected.
 */
public final class TripCorrectionEvent {

  public final Trip trip;

  /**
   * The trip reference is stored as given, without validation.
   */
  public TripCorrectionEvent(Trip trip) {
    this.trip = trip;
  }
}
