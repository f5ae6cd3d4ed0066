/*
 * Reads a driver's trips for a time range within a group, ignoring unknown JSON fields.
 */
package io.cens.android.app.core2.servers;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.cens.android.sdk.ubi.models.Trip;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
final class TripResponse {
  final List<Trip> trips;

  @JsonCreator
  TripResponse(@JsonProperty("trips") List<Trip> trips) {
    // A missing or null "trips" key becomes an empty list.
    this.trips = trips != null ? trips : new ArrayList<>();
  }
}
