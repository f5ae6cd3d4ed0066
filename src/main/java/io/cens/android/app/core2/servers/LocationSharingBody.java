/*
 * Body for turning group location sharing on or off; the field is a primitive, so false is always
 * sent.
 */
package io.cens.android.app.core2.servers;

import com.fasterxml.jackson.annotation.JsonProperty;

final class LocationSharingBody {
  @JsonProperty("location_sharing")
  boolean locationSharing;
}
