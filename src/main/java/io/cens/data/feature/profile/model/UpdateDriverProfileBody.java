/*
 * Request body model for a profile update, carrying name, email and an optional team code.
 * `create` builds the concrete value, and `typeAdapter` supplies the Gson adapter that serializes
 * it.
 */
package io.cens.data.feature.profile.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

public abstract class UpdateDriverProfileBody {

  /**
   * Name and email must be non-null or construction throws `NullPointerException`. A null
   * `teamCode` is allowed and is left out when written.
   */
  public static UpdateDriverProfileBody create(String name, String email,
                                               String teamCode) {
    return new UpdateDriverProfileBodyValue(name, email, teamCode);
  }

  public static TypeAdapter<UpdateDriverProfileBody> typeAdapter(
          Gson gson) {
    return new UpdateDriverProfileBodyValue.UpdateDriverProfileBodyTypeAdapter(gson);
  }

  @SerializedName(value = "name")
  abstract String getName();

  @SerializedName(value = "email")
  abstract String getEmail();

  @SerializedName(value = "team_code")
  abstract String getTeamCode();
}
