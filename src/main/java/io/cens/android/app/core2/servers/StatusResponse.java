/*
 * Reads the member statuses of a group, ignoring unknown JSON fields.
 */
package io.cens.android.app.core2.servers;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.cens.android.app.core.models.DriverStatus;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
final class StatusResponse {
  final List<DriverStatus> statuses;

  @JsonCreator
  StatusResponse(@JsonProperty("members") List<DriverStatus> members) {
    statuses = members != null ? members : new ArrayList<>();
  }
}
