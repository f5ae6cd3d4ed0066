/*
 * Immutable value holder behind `DriverProfile`. The constructor checks and stores seven fields,
 * the getters are final so subclasses cannot replace them, and `equals`, `hashCode` and `toString`
 * are computed field by field. `name`, `email` and `phoneNumber` are required. The other four may
 * be null, and both comparison and hashing handle null there explicitly.
 */
package io.cens.data.feature.profile.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

abstract class DriverProfileAutoValue extends DriverProfile {

  private final String name;
  private final String email;
  private final String phoneNumber;
  private final Date birthdate;
  private final String profilePicture;
  private final String team;
  private final String familyRole;

  DriverProfileAutoValue(String name, String email, String phoneNumber, Date birthdate,
                         String profilePicture, String team, String familyRole) {
    // Required fields fail fast with a `NullPointerException` naming the field. The checks run in
    // field order, so if both name and email are missing the message reports name. For JSON input
    // this fires when the adapter builds the object from a payload lacking `name`, `email` or
    // `phone_number`.
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (email == null) {
      throw new NullPointerException("Null email");
    }
    this.email = email;
    if (phoneNumber == null) {
      throw new NullPointerException("Null phoneNumber");
    }
    this.phoneNumber = phoneNumber;
    // The optional fields are stored as given, null included, with no check.
    this.birthdate = birthdate;
    this.profilePicture = profilePicture;
    this.team = team;
    this.familyRole = familyRole;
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

  @SerializedName(value = "phone_number")
  @Override
  final String getPhoneNumber() {
    return phoneNumber;
  }

  @SerializedName(value = "birthdate")
  @Override
  final Date getBirthdate() {
    return birthdate;
  }

  @SerializedName(value = "profile_picture")
  @Override
  final String getProfilePicture() {
    return profilePicture;
  }

  @SerializedName(value = "team")
  @Override
  final String getTeam() {
    return team;
  }

  @SerializedName(value = "family_role")
  @Override
  final String getFamilyRole() {
    return familyRole;
  }

  @Override
  public String toString() {
    // The labels `birthDate`, `pictureUrl` and `teamName` differ from both the getter names and
    // the JSON keys, so log output cannot be matched to payload keys by name.
    return "DriverProfile{"
        + "name=" + getName() + ", "
        + "email=" + getEmail() + ", "
        + "phoneNumber=" + getPhoneNumber() + ", "
        + "birthDate=" + getBirthdate() + ", "
        + "pictureUrl=" + getProfilePicture() + ", "
        + "teamName=" + getTeam() + ", "
        + "familyRole=" + getFamilyRole()
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any `DriverProfile` is accepted, not only this class, and fields are read through getters.
    // The required fields are compared directly because this object's constructor guarantees them
    // non-null; an other-side null just yields false. Each optional field needs a null check on
    // this side, and two nulls count as equal.
    return o instanceof DriverProfile
            && this.getName().equals(((DriverProfile) o).getName())
            && this.getEmail().equals(((DriverProfile) o).getEmail())
            && this.getPhoneNumber().equals(((DriverProfile) o).getPhoneNumber())
            && ((this.getBirthdate() == null)
            ? ((DriverProfile) o).getBirthdate() == null
            : this.getBirthdate().equals(((DriverProfile) o).getBirthdate()))
            && ((this.getProfilePicture() == null)
            ? ((DriverProfile) o).getProfilePicture() == null
            : this.getProfilePicture().equals(((DriverProfile) o).getProfilePicture()))
            && ((this.getTeam() == null)
            ? ((DriverProfile) o).getTeam() == null
            : this.getTeam().equals(((DriverProfile) o).getTeam()))
            && ((this.getFamilyRole() == null)
            ? ((DriverProfile) o).getFamilyRole() == null
            : this.getFamilyRole().equals(((DriverProfile) o).getFamilyRole()));
  }

  @Override
  public int hashCode() {
    // Starting from 1, each step multiplies by 1000003 with silent int overflow and then XORs in
    // one field's hash, with null counting as 0. Field order therefore changes the result, and
    // objects that are equal under `equals` get equal hashes. For example, the first step turns h
    // into 1000003 before the name hash is XORed in.
    int h = 1;
    h *= 1000003;
    h ^= this.getName().hashCode();
    h *= 1000003;
    h ^= this.getEmail().hashCode();
    h *= 1000003;
    h ^= this.getPhoneNumber().hashCode();
    h *= 1000003;
    h ^= (this.getBirthdate() == null) ? 0 : this.getBirthdate().hashCode();
    h *= 1000003;
    h ^= (this.getProfilePicture() == null) ? 0 : this.getProfilePicture().hashCode();
    h *= 1000003;
    h ^= (this.getTeam() == null) ? 0 : this.getTeam().hashCode();
    h *= 1000003;
    h ^= (this.getFamilyRole() == null) ? 0 : this.getFamilyRole().hashCode();
    return h;
  }
}
