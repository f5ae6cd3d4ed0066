/*
 * Abstract JSON model of a driver profile. Its package-private getters carry the JSON key names,
 * and a static hook gives Gson the streaming adapter that builds the concrete value class.
 */
package io.cens.data.feature.profile.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public abstract class DriverProfile {

  /**
   * Each call returns a new adapter instance, which fetches its field delegates from the given
   * `Gson`.
   */
  public static TypeAdapter<DriverProfile> typeAdapter(Gson gson) {
    return new DriverProfileValue.DriverProfileTypeAdapter(gson);
  }

  @SerializedName(value = "name")
  abstract String getName();

  @SerializedName(value = "email")
  abstract String getEmail();

  @SerializedName(value = "phone_number")
  abstract String getPhoneNumber();

  @SerializedName(value = "birthdate")
  abstract Date getBirthdate();

  @SerializedName(value = "profile_picture")
  abstract String getProfilePicture();

  @SerializedName(value = "team")
  abstract String getTeam();

  @SerializedName(value = "family_role")
  abstract String getFamilyRole();
}
