/*
 * Reads a driver's memberships and invitations from one combined response, skipping unknown JSON
 * fields.
 */
package io.cens.android.app.core2.servers;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.cens.android.app.core.models.GroupInvitation;
import io.cens.android.app.core.models.GroupMembership;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
class MembershipInvitationResponse {
  final List<GroupMembership> memberships;
  final List<GroupInvitation> invitations;

  @JsonCreator
  MembershipInvitationResponse(@JsonProperty("memberships") List<GroupMembership> memberships,
                               @JsonProperty("invitations") List<GroupInvitation> invitations) {
    // Each list falls back to an empty list on its own, so a response carrying only one of the two
    // keys still yields two non-null lists.
    this.memberships = memberships != null ? memberships: new ArrayList<>();
    this.invitations = invitations != null ? invitations : new ArrayList<>();
  }
}
