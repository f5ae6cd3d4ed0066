/*
 * Reads the list of a driver's group memberships, ignoring unknown JSON fields.
 */
package io.cens.android.app.core2.servers;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.cens.android.app.core.models.GroupMembership;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
final class MembershipResponse {
  final List<GroupMembership> memberships;

  @JsonCreator
  MembershipResponse(@JsonProperty("memberships") List<GroupMembership> memberships) {
    // A missing or null "memberships" key becomes an empty list rather than null.
    this.memberships = memberships != null ? memberships : new ArrayList<>();
  }
}
