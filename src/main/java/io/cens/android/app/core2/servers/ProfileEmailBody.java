/*
 * Profile update body that can also change email and team code.
 */
package io.cens.android.app.core2.servers;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unset fields are omitted, so only the values supplied are sent.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
final class ProfileEmailBody {

  @JsonProperty("email")
  String email;

  @JsonProperty("birthdate")
  String birthdate;

  @JsonProperty("name")
  String name;

  @JsonProperty("team_code")
  String teamCode;

}
