/*
 * Reads the location-sharing flag returned after updating a driver's sharing setting for a group.
 */
package io.cens.android.app.core2.servers;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
class LocationSharingResponse {
  final boolean locationSharing;

  @JsonCreator
  LocationSharingResponse(@JsonProperty("location_sharing") boolean locationSharing) {
    this.locationSharing = locationSharing;
  }
}
