/*
 * Carries the new membership type when changing a membership.
 */
package io.cens.android.app.core2.servers;

import com.fasterxml.jackson.annotation.JsonProperty;

final class MembershipBody {
  @JsonProperty("membership_type")
  String membershipType;
}
