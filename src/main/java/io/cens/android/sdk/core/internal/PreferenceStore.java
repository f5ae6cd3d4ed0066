/*
 * Persists the core SDK's state in a private SharedPreferences file: a per-install instance id
 * generated on construction, the four session fields and the push registration id. The session is
 * saved with commit, while clearing it and writing the registration id use apply, which writes in
 * the background.
 */
package io.cens.android.sdk.core.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import io.cens.android.sdk.core.Session;
import io.cens.android.sdk.core.internal.models.CoreSession;
import io.cens.android.sdk.core.internal.utils.PackageUtils;

import java.util.Locale;

public final class PreferenceStore {
  private final SharedPreferences prefs;

  public PreferenceStore(final Context context) {
    prefs = context.getSharedPreferences("sdk-core.prefs", Context.MODE_PRIVATE);

    // Generate installation id if not exists.
    ensureInstanceId();
  }

  public final String getInstanceId() {
    return prefs.getString("instanceId", "");
  }

  // ---------------------------------------------------------------------------------------------
  // Session Management
  // ---------------------------------------------------------------------------------------------

  public final Session loadSession() {
    // loadSession, saveSession and clearSession must use these same four key names.
    final String driverId = prefs.getString("driverId2", "");
    final String deviceId = prefs.getString("deviceId2", "");
    final String accessToken = prefs.getString("accessToken2", "");
    final String refreshToken = prefs.getString("refreshToken2", "");

    // Returns null only when all four values are empty; if any one is set, a CoreSession is built
    // with the missing fields as empty strings.
    if (TextUtils.isEmpty(driverId) && TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(accessToken) && TextUtils.isEmpty(refreshToken)) {
      return null;
    }

    return new CoreSession(driverId, deviceId, accessToken, refreshToken);
  }

  @SuppressLint("CommitPrefEdits")
  public final void saveSession(Session session) {
    final SharedPreferences.Editor editor = prefs.edit();

    // commit writes synchronously and reports success; if it returns false, the same editor is
    // applied as a second attempt.
    if (!editor.putString("driverId2", session.getDriverId())
       .putString("deviceId2", session.getDeviceId())
       .putString("accessToken2", session.getAccessToken())
       .putString("refreshToken2", session.getRefreshToken())
       .commit()) {
      editor.apply();
    }
  }

  /**
   * Uses apply, so the removal is written in the background; the instance id and registration id
   * are kept.
   */
  public final void clearSession() {
    prefs.edit()
       .remove("driverId2")
       .remove("deviceId2")
       .remove("accessToken2")
       .remove("refreshToken2")
       .apply();
  }


  // ---------------------------------------------------------------------------------------------
  // Push Token
  // ---------------------------------------------------------------------------------------------

  public final String getRegistrationId() {
    return prefs.getString("registrationId2", "");
  }

  public final void setRegistrationId(String registrationId) {
    prefs.edit()
       .putString("registrationId2", registrationId)
       .apply();
  }

  /**
   * Generate a new instance id if it has not assigned yet.
   */
  private void ensureInstanceId() {
    // Generate a new instance id if it has not assigned yet
    if (TextUtils.isEmpty(getInstanceId())) {
      // toUpperCase uses Locale.US, so the id has the same form under any device locale; it is
      // written only once and survives clearSession.
      prefs.edit()
         .putString("instanceId", PackageUtils.generateUUID().toUpperCase(Locale.US))
         .apply();
    }
  }
}
