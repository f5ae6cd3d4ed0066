/*
 * Email and password login body; the caller sets only those two, and every other field is filled
 * at construction with fixed or device-derived values.
 */
package io.cens.android.app.core2.servers;

import android.os.Build;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.cens.android.sdk.core.SessionManager;

final class LoginBody {
  @JsonProperty("email")
  String email;

  @JsonProperty("password")
  String password;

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
   * Evaluated on each construction, so the session manager singleton must be usable before a login
   * body is built.
   */
  @JsonProperty("install_id")
  private final String installId = SessionManager.getInstance().getInstanceId();

}
