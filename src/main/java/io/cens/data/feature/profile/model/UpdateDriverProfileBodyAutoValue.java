/*
 * Immutable holder for the update body's three fields, with `equals`, `hashCode` and `toString`
 * computed field by field. Name and email are required; `teamCode` may be null.
 */
package io.cens.data.feature.profile.model;

import com.google.gson.annotations.SerializedName;

abstract class UpdateDriverProfileBodyAutoValue extends UpdateDriverProfileBody {

  private final String name;
  private final String email;
  private final String teamCode;

  UpdateDriverProfileBodyAutoValue(String name, String email, String teamCode) {
    // Checks run in field order, so when both are missing the exception names name.
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (email == null) {
      throw new NullPointerException("Null email");
    }
    this.email = email;
    // `teamCode` is stored unchecked, null included.
    this.teamCode = teamCode;
  }

  @SerializedName(value = "name")
  @Override
  final String getName() {
    return name;
  }

  @SerializedName(value = "email")
  @Override
  final String getEmail() {
    return email;
  }

  @SerializedName(value = "team_code")
  @Override
  final String getTeamCode() {
    return teamCode;
  }

  @Override
  public String toString() {
    return "UpdateDriverProfileBody{"
        + "name=" + getName() + ", "
        + "email=" + getEmail() + ", "
        + "teamCode=" + getTeamCode()
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any `UpdateDriverProfileBody` is accepted, and two null team codes are equal. Name and email
    // are compared directly because this object's constructor guarantees them non-null.
    return o instanceof UpdateDriverProfileBody
            && this.getName().equals(((UpdateDriverProfileBody) o).getName())
            && this.getEmail().equals(((UpdateDriverProfileBody) o).getEmail())
            && ((this.getTeamCode() == null)
            ? ((UpdateDriverProfileBody) o).getTeamCode() == null
            : this.getTeamCode().equals(((UpdateDriverProfileBody) o).getTeamCode()));
  }

  @Override
  public int hashCode() {
    // Uses the same scheme as `DriverProfileAutoValue`: multiply by 1000003 with int overflow,
    // then XOR each field's hash in order. A null `teamCode` contributes 0.
    int h = 1;
    h *= 1000003;
    h ^= this.getName().hashCode();
    h *= 1000003;
    h ^= this.getEmail().hashCode();
    h *= 1000003;
    h ^= (this.getTeamCode() == null) ? 0 : this.getTeamCode().hashCode();
    return h;
  }
}
