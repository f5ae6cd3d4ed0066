/*
 * Request body for inviting a driver to a group by phone number.
 */
package io.cens.android.app.core2.servers;

import com.fasterxml.jackson.annotation.JsonProperty;

final class InviteBody {

  @JsonProperty("phone_number")
  String phoneNumber;

  @JsonProperty("name")
  String name;

  @JsonProperty("notify")
  Boolean notify;

}
