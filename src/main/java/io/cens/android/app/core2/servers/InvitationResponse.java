/*
 * Reads the invitation list returned by both invitation-listing endpoints, skipping unknown JSON
 * fields.
 */
package io.cens.android.app.core2.servers;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.cens.android.app.core.models.GroupInvitation;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
final class InvitationResponse {
  final List<GroupInvitation> invitations;

  @JsonCreator
  InvitationResponse(@JsonProperty("invitations") List<GroupInvitation> invitations) {
    // A missing or null "invitations" key becomes an empty list, so callers can iterate without a
    // null check.
    this.invitations = invitations != null ? invitations : new ArrayList<>();
  }
}
