/*
 * Profile update body for name and birthdate, sent without an email field.
 */
package io.cens.android.app.core2.servers;

import com.fasterxml.jackson.annotation.JsonProperty;

final class ProfileBody {

  @JsonProperty("birthdate")
  String birthdate;

  @JsonProperty("name")
  String name;
}
