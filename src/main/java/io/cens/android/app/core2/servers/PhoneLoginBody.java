/*
 * Phone login body: the caller sets the phone number and confirmation secret, and the remaining
 * fields are fixed or read from the device.
 */
package io.cens.android.app.core2.servers;

import android.os.Build;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.cens.android.sdk.core.SessionManager;

final class PhoneLoginBody {
  @JsonProperty("phone_number")
  String phoneNumber;

  @JsonProperty("confirmation_secret")
  String confirmationSecret;

  @JsonProperty("device_type")
  private final String deviceType = "ANDROID";

  /**
   * Model, name and nickname all send the same Build.MODEL value.
   */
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
   * Read from the session manager singleton each time a body is constructed.
   */
  @JsonProperty("install_id")
  private final String installId = SessionManager.getInstance().getInstanceId();
}
