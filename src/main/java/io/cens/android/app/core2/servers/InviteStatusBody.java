/*
 * Carries the new invitation status sent when declining an invitation.
 */
package io.cens.android.app.core2.servers;

import com.fasterxml.jackson.annotation.JsonProperty;

final class InviteStatusBody {
  @JsonProperty("status")
  String status;
}
