/*
 * Request body holding a single phone number under "phone_number".
 */
package io.cens.android.app.core2.servers;

import com.fasterxml.jackson.annotation.JsonProperty;

final class PhoneBody {
  @JsonProperty("phone_number")
  String phoneNumber;
}
