/*
 * Builds the SDK's backend calls as RxJava Observables of JSON responses, each by filling a
 * RequestConfig and handing it to RequestFactory. Registration and login calls use an anonymous
 * config. Device, attribute and survey calls use an auth config and carry brace placeholders in
 * their endpoints. Most requests attach the same device description: platform, Build.MODEL as
 * model, name and nickname, OS release, app version and id, and the install id. These are read
 * through the core manager from Registrar, so a core manager must be installed before any of them
 * is built.
 */
package io.cens.android.sdk.core.internal;

import android.os.Build;
import android.text.TextUtils;

import io.cens.android.sdk.core.internal.models.SurveyResult;
import io.cens.android.sdk.core.internal.network.requests.RequestConfig;
import io.cens.android.sdk.core.internal.network.requests.RequestFactory;
import io.cens.android.sdk.core.internal.utils.PackageUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public final class CensioRequests {
  // ---------------------------------------------------------------------------------------------
  // Registration Related
  // ---------------------------------------------------------------------------------------------

  /**
   * Pre-registers a driver with the given email.
   *
   * @return The JSON response.
   */
  public static Observable<JSONObject> preRegister(final String email) {
    // Sends only the email plus the device description; unlike register, no password or names are
    // included.
    return RequestFactory.createJsonRequest(
       RequestConfig.createAnonymousConfig()
          .setEndpoint("app/v3/driver/pre-register")
          .setMethod(RequestConfig.Method.POST)
          .addBodyParam("email", email)
          .addBodyParam("device_type", "ANDROID")
          .addBodyParam("device_model", Build.MODEL)
          .addBodyParam("device_name", Build.MODEL)
          .addBodyParam("nickname", Build.MODEL)
          .addBodyParam("os_version", Build.VERSION.RELEASE)
          .addBodyParam("app_version", PackageUtils.getAppVersion(Registrar.getCoreManager().getContext()))
          .addBodyParam("app_id", PackageUtils.getAppId(Registrar.getCoreManager().getContext()))
          .addBodyParam("install_id", Registrar.getCoreManager().getInstanceId()))
       .create();
  }

  /**
   * Creates an account from the email, password and names, sent along with the same device
   * description as preRegister.
   */
  public static Observable<JSONObject> register(final String email, final String password, final String firstName, final String lastName) {
    return RequestFactory.createJsonRequest(
       RequestConfig.createAnonymousConfig()
          .setEndpoint("app/v3/driver/register")
          .setMethod(RequestConfig.Method.POST)
          .addBodyParam("email", email)
          .addBodyParam("password", password)
          .addBodyParam("first_name", firstName)
          .addBodyParam("last_name", lastName)
          .addBodyParam("device_type", "ANDROID")
          .addBodyParam("device_model", Build.MODEL)
          .addBodyParam("device_name", Build.MODEL)
          .addBodyParam("nickname", Build.MODEL)
          .addBodyParam("os_version", Build.VERSION.RELEASE)
          .addBodyParam("app_version", PackageUtils.getAppVersion(Registrar.getCoreManager().getContext()))
          .addBodyParam("app_id", PackageUtils.getAppId(Registrar.getCoreManager().getContext()))
          .addBodyParam("install_id", Registrar.getCoreManager().getInstanceId()))
       .create();
  }

  /**
   * Registers without user credentials, using only the company value, and targets the v4 endpoint,
   * unlike the other registration calls.
   */
  public static Observable<JSONObject> anonymousRegister(final String company) {
    return RequestFactory.createJsonRequest(
       RequestConfig.createAnonymousConfig()
          .setEndpoint("app/v4/drivers/anonymous-registration")
          .setMethod(RequestConfig.Method.POST)
          .addBodyParam("company", company)
          .addBodyParam("device_type", "ANDROID")
          .addBodyParam("device_model", Build.MODEL)
          .addBodyParam("device_name", Build.MODEL)
          .addBodyParam("nickname", Build.MODEL)
          .addBodyParam("os_version", Build.VERSION.RELEASE)
          .addBodyParam("app_version", PackageUtils.getAppVersion(Registrar.getCoreManager().getContext()))
          .addBodyParam("app_id", PackageUtils.getAppId(Registrar.getCoreManager().getContext()))
          .addBodyParam("install_id", Registrar.getCoreManager().getInstanceId()))
       .create();
  }

  /**
   * Posts the email and password together with the device description to the v3 login endpoint.
   */
  public static Observable<JSONObject> login(final String email, final String password) {
    return RequestFactory.createJsonRequest(
       RequestConfig.createAnonymousConfig()
          .setEndpoint("app/v3/login")
          .setMethod(RequestConfig.Method.POST)
          .addBodyParam("email", email)
          .addBodyParam("password", password)
          .addBodyParam("device_type", "ANDROID")
          .addBodyParam("device_model", Build.MODEL)
          .addBodyParam("device_name", Build.MODEL)
          .addBodyParam("nickname", Build.MODEL)
          .addBodyParam("os_version", Build.VERSION.RELEASE)
          .addBodyParam("app_version", PackageUtils.getAppVersion(Registrar.getCoreManager().getContext()))
          .addBodyParam("app_id", PackageUtils.getAppId(Registrar.getCoreManager().getContext()))
          .addBodyParam("install_id", Registrar.getCoreManager().getInstanceId()))
       .create();
  }

  /**
   * Registers with an externally issued token by sending the user id, the access token and the
   * authorization_server value, plus the device description.
   */
  public static Observable<JSONObject> registerWithToken (final String userId, final String accessToken, final String authorizationServer) {
    return RequestFactory.createJsonRequest(
       RequestConfig.createAnonymousConfig()
          .setEndpoint("app/v3/registration")
          .setMethod(RequestConfig.Method.POST)
          .addBodyParam("user_id", userId)
          .addBodyParam("access_token", accessToken)
          .addBodyParam("authorization_server", authorizationServer)
          .addBodyParam("device_type", "ANDROID")
          .addBodyParam("device_model", Build.MODEL)
          .addBodyParam("device_name", Build.MODEL)
          .addBodyParam("nickname", Build.MODEL)
          .addBodyParam("os_version", Build.VERSION.RELEASE)
          .addBodyParam("app_version", PackageUtils.getAppVersion(Registrar.getCoreManager().getContext()))
          .addBodyParam("app_id", PackageUtils.getAppId(Registrar.getCoreManager().getContext()))
          .addBodyParam("install_id", Registrar.getCoreManager().getInstanceId()))
       .create();
  }


  /**
   * Uses an authenticated config and posts the device description plus the stored registration id
   * under both channel and push_token. An empty id is sent when none has been set, since
   * PreferenceStore defaults it to the empty string. Preferences are read through
   * CoreManagerImpl.getInstance rather than Registrar, so that instance must already be
   * initialized.
   */
  public static Observable<JSONObject> fetchDevice() {
    return RequestFactory.createJsonRequest(
       RequestConfig.createAuthConfig()
          .setEndpoint("app/v2/device/{device_id}")
          .setMethod(RequestConfig.Method.POST)
          .addBodyParam("device_type", "ANDROID")
          .addBodyParam("device_model", Build.MODEL)
          .addBodyParam("device_name", Build.MODEL)
          .addBodyParam("nickname", Build.MODEL)
          .addBodyParam("os_version", Build.VERSION.RELEASE)
          .addBodyParam("app_version", PackageUtils.getAppVersion(Registrar.getCoreManager().getContext()))
          .addBodyParam("app_id", PackageUtils.getAppId(Registrar.getCoreManager().getContext()))
          .addBodyParam("install_id", Registrar.getCoreManager().getInstanceId())
          .addBodyParam("channel", CoreManagerImpl.getInstance().getPreferences().getRegistrationId())
          .addBodyParam("push_token", CoreManagerImpl.getInstance().getPreferences().getRegistrationId()))
       .create();
  }

  /**
   * Copies the attributes into one flat JSON object and PUTs it to the driver's attrs endpoint in
   * a single request.
   */
  public static Observable<JSONObject> updateAttributes(final Map<String, String> attributes) {
    JSONObject payload = new JSONObject();

    for (Map.Entry<String, String> entry : attributes.entrySet()) {
      try {
        // TextUtils.isDigitsOnly is true for strings made only of digits, including the empty
        // string, so such values are sent as empty strings; for example, plan=gold and zip=12345
        // become "plan":"gold" and "zip":"".
        payload.put(entry.getKey(), TextUtils.isDigitsOnly(entry.getValue()) ? "" : entry.getValue());
      } catch (JSONException e) { }
    }

    return RequestFactory.createJsonRequest(
      RequestConfig.createAuthConfig()
        .setEndpoint("app/v3/driver/{driver_id}/attrs")
        .setMethod(RequestConfig.Method.PUT)
        .addObjectParam(payload))
      .create();
  }

  /**
   * Request to reset the password linked to the user's email.
   */
  public static Observable<JSONObject> forgotPassword(final String email) {
    // Unlike the other calls, this is built with createJsonErrorOnlyRequest and posts a fixed
    // submit value beside the email.
    return RequestFactory.createJsonErrorOnlyRequest(
       RequestConfig.createAnonymousConfig()
          .setEndpoint("testprovider/forgot-password")
          .setMethod(RequestConfig.Method.POST)
          .addBodyParam("email", email)
          .addBodyParam("submit", "request link"))
       .create();
  }


  /**
   * Posts the survey's JSON to an authenticated endpoint, filling survey_id from the result and
   * time with the current time in whole seconds; for example, 1,234,567 ms becomes 1234. The
   * Content-Type header is set explicitly to application/json.
   */
  public static Observable<JSONObject> uploadSurvey(SurveyResult result) {
    try {
      return RequestFactory.createJsonRequest(
              RequestConfig.createAuthConfig()
                      .setEndpoint("mobile/v2/surveys/{survey_id}/time/{time}/driver/{driver_id}")
                      .setMethod(RequestConfig.Method.POST)
                      .addPathParam("survey_id", result.getId())
                      .addPathParam("time", System.currentTimeMillis() / 1000)
                      .addHeaderParam("Content-Type", "application/json")
                      .addObjectParam(result.toJSON()))
              .create();

    } catch (JSONException e) {
      // A JSONException from toJSON is not thrown to the caller; it is passed to Observable.error and that
      // result is returned.
      return Observable.error(e);
    }
  }
}
