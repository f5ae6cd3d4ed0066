/*
 * Activity delegate that, when a recording session existed at construction, keeps the user
 * informed about the location and phone-state permissions the recording SDK reports. Between
 * onStart and onStop it listens for permission changes and replays the current set. A permission
 * that is not granted gets an indefinite snackbar linking to the app's settings page. A denied one
 * triggers a runtime request unless one is already pending. mPrompting ties these together: a
 * request sets it, it suppresses later snackbars and requests, and only onStop clears it.
 */
package io.cens.android.app.core2.hooks;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.core2.utils.ActivityUtils;
import io.cens.android.sdk.core.PermissionListener;
import io.cens.android.sdk.core.SessionManager;
import io.cens.android.sdk.recording.Recording;
import io.cens.family.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Listens for recording permission changes, and responds by providing methods to grant them.
 */
public class RecordingPermissionActivityDelegate extends ActivityDelegateBase {
  /**
   * These codes key both the runtime requests and the title and description maps, and
   * onRequestPermissionsResult acts only on these two.
   */
  private static final int ACCESS_FINE_LOCATION_PERMISSION_REQUEST_CODE = 1;
  private static final int READ_PHONE_STATE_PERMISSION_REQUEST_CODE = 2;

  /**
   * Only permissions listed here are ever requested; any other name the listener receives passes
   * through both the switch and this check with no effect.
   */
  private static final Map<String, Integer> PERMISSION_REQUEST_CODES = new HashMap<String, Integer>() {{
    put(Manifest.permission.ACCESS_FINE_LOCATION, ACCESS_FINE_LOCATION_PERMISSION_REQUEST_CODE);
    put(Manifest.permission.READ_PHONE_STATE, READ_PHONE_STATE_PERMISSION_REQUEST_CODE);
  }};

  private static final Map<Integer, Integer> PERMISSION_TITLES = new HashMap<Integer, Integer>() {{
    put(ACCESS_FINE_LOCATION_PERMISSION_REQUEST_CODE, R.string.location_permission_title);
    put(READ_PHONE_STATE_PERMISSION_REQUEST_CODE, R.string.phone_state_permission_title);
  }};

  private static final Map<Integer, Integer> PERMISSION_DESCRIPTIONS = new HashMap<Integer, Integer>() {{
    put(ACCESS_FINE_LOCATION_PERMISSION_REQUEST_CODE, R.string.location_permission_desc);
    put(READ_PHONE_STATE_PERMISSION_REQUEST_CODE, R.string.phone_state_permission_desc);
  }};

  /**
   * Set by requestPermissions and cleared only in onStop, so the listener makes at most one
   * request per start-stop span; only the rationale dialog can ask again.
   */
  private boolean mPrompting;
  /**
   * Read once in the constructor; a session started or ended later does not change whether this
   * delegate listens.
   */
  private final boolean mRecording;

  /**
   * Kept so a repeated denial report does not stack a second snackbar, and so a later grant or
   * onStop can dismiss it.
   */
  private Snackbar mLocationPermissionSnackbar;
  private Snackbar mPhonePermissionSnackbar;

  private final PermissionListener mPermissionListener = new PermissionListener() {
    @Override
    public void onChanged(String permission, int status) {
      switch (permission) {
        case Manifest.permission.READ_PHONE_STATE:
          if (status == PackageManager.PERMISSION_GRANTED) {
            // dismiss
            if (mPhonePermissionSnackbar != null) {
              mPhonePermissionSnackbar.dismiss();
              mPhonePermissionSnackbar = null;
            }
          } else {
            // show
            if (showSnackbar(permission) && mPhonePermissionSnackbar == null) {
              mPhonePermissionSnackbar = getPhonePermissionSnackbar();
              mPhonePermissionSnackbar.show();
            }
          }
          break;

        case Manifest.permission.ACCESS_FINE_LOCATION:
          if (status == PackageManager.PERMISSION_GRANTED) {
            if (mLocationPermissionSnackbar != null) {
              mLocationPermissionSnackbar.dismiss();
              mLocationPermissionSnackbar = null;
            }
          } else {
            // Example: on the first replay, location is denied, no rationale applies and nothing
            // is pending, so the location snackbar is shown and a request follows below. If phone
            // state is replayed next, it finds mPrompting set and gets neither a snackbar nor a
            // request.
            if (showSnackbar(permission) && mLocationPermissionSnackbar == null) {
              mLocationPermissionSnackbar = getLocationPermissionSnack();
              mLocationPermissionSnackbar.show();
            }
          }
          break;
      }

      // This runs after the switch, so a permission that can no longer be prompted for still gets
      // its snackbar above, and mPrompting skips the snackbars of later calls. Only one request can
      // be pending at a time, so none is made while an earlier one since the last start is.
      if (!mPrompting && PERMISSION_REQUEST_CODES.containsKey(permission) && status == PackageManager.PERMISSION_DENIED) {
        requestPermissions(new String[]{permission}, PERMISSION_REQUEST_CODES.get(permission));
      }
    }
  };

  public RecordingPermissionActivityDelegate(Activity pActivity, IAnalyticsTracker pTracker, boolean pShowNotifications) {
    super(pActivity, pTracker, pShowNotifications);
    mRecording = SessionManager.getInstance().hasSession();
  }

  @Override
  public void onStart() {
    super.onStart();
    if (mRecording) {
      // The listener is attached first and then fed every current permission, so snackbars and
      // requests reflect the state at start even if no change event arrives.
      Recording.getInstance().addPermissionListener(mPermissionListener);
      for (Map.Entry<String, Integer> permission : Recording.getInstance().getPermissions().entrySet()) {
        mPermissionListener.onChanged(permission.getKey(), permission.getValue());
      }
    }
  }

  @Override
  public void onStop() {
    if (mRecording) {
      // Snackbars are dismissed and mPrompting is cleared, so the next onStart re-evaluates every
      // permission from scratch.
      dismissAllSnacks();

      Recording.getInstance().removePermissionListener(mPermissionListener);

      mPrompting = false;
    }
    super.onStop();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case ACCESS_FINE_LOCATION_PERMISSION_REQUEST_CODE:
      case READ_PHONE_STATE_PERMISSION_REQUEST_CODE:
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED &&
            permissions.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[0])) {
          new AlertDialog.Builder(mActivity)
              .setTitle(PERMISSION_TITLES.get(requestCode))
              .setMessage(PERMISSION_DESCRIPTIONS.get(requestCode))
              .setPositiveButton(android.R.string.ok, (dialog, which) -> requestPermissions(permissions, requestCode))
              .create()
              .show();
        }
        break;
    }
  }

  private Snackbar getPhonePermissionSnackbar() {
    return Snackbar.make(
        mActivity.findViewById(android.R.id.content),
        mActivity.getString(R.string.snack_phone_permission),
        Snackbar.LENGTH_INDEFINITE)
        .setAction(R.string.snack_settings, (view) -> ActivityUtils.startActivity(mActivity, getAppSettingsIntent()));
  }

  private Snackbar getLocationPermissionSnack() {
    return Snackbar.make(
        mActivity.findViewById(android.R.id.content),
        mActivity.getString(R.string.snack_location_permission),
        Snackbar.LENGTH_INDEFINITE)
        .setAction(R.string.snack_settings, (view) -> ActivityUtils.startActivity(mActivity, getAppSettingsIntent()));
  }

  private void dismissAllSnacks() {
    if (mPhonePermissionSnackbar != null) {
      mPhonePermissionSnackbar.dismiss();
      mPhonePermissionSnackbar = null;
    }
    if (mLocationPermissionSnackbar != null) {
      mLocationPermissionSnackbar.dismiss();
      mLocationPermissionSnackbar = null;
    }
  }

  private Intent getAppSettingsIntent() {
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    // The package: URI points the application details settings screen at this app.
    intent.setData(Uri.parse("package:" + mActivity.getApplicationContext().getPackageName()));
    return intent;
  }

  private void requestPermissions(String[] permissions, int requestCode) {
    ActivityCompat.requestPermissions(mActivity, permissions, requestCode);
    // Set after the request is issued; the result callback does not clear it.
    mPrompting = true;
  }

  private boolean showSnackbar(String pPermission) {
    // False while a request is pending or while the system would show a rationale, leaving that
    // case to the dialog shown after a denied request.
    return
        // we're showing notifications
        mShowNotifications &&
            // we did not just programmatically prompt
            !mPrompting &&
            // no permission rationale is to be shown
            !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, pPermission);
  }
}
