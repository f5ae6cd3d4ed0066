/*
 * Phone-based registration body that combines caller-set profile fields with the same device and
 * app fields the login bodies send.
 */
package io.cens.android.app.core2.servers;

import android.os.Build;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.cens.android.sdk.core.SessionManager;

/**
 * Null fields are left out of the JSON, so optional entries such as email, birthdate, family role
 * or team code are omitted when unset rather than sent as null.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
final class PhoneRegisterBody {

  @JsonProperty("name")
  String name;

  @JsonProperty("email")
  String email;

  @JsonProperty("phone_number")
  String phoneNumber;

  @JsonProperty("confirmation_secret")
  String confirmationSecret;

  @JsonProperty("birthdate")
  String birthDate;

  @JsonProperty("family_role")
  String familyRole;

  @JsonProperty("team_code")
  String teamCode;

  @JsonProperty("device_type")
  private final String deviceType = "ANDROID";

  @JsonProperty("device_model")
  private final String deviceModel = Build.MODEL;

  @JsonProperty("device_name")
  private final String deviceName = Build.MODEL;

  @JsonProperty("nickname")
  private final String nickname = Build.MODEL;

  @JsonProperty("os_version")
  private final String osVersion = Build.VERSION.RELEASE;

  @JsonProperty("app_version")
  private final String appVersion = "1.4.0";

  @JsonProperty("app_id")
  private final String appId = "io.cens.family";

  /**
   * Computed at construction, so creating this body calls into the session manager singleton.
   */
  @JsonProperty("install_id")
  private final String installId = SessionManager.getInstance().getInstanceId();
}
