package io.cens.android.app.core.events;

import io.cens.android.sdk.ubi.models.Trip;

import java.util.List;

/**
 * An event indicating that the trip list has been refreshed.
 */
public final class TripRefreshedEvent {

  public final List<Trip> trips;

  /**
   * The reference is kept, so later changes to the caller's list show through.
   */
  public TripRefreshedEvent(List<Trip> trips) {
    this.trips = trips;
  }
}
