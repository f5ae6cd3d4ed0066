package io.cens.android.app.core.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks and requests for the permissions the app asks for itself (phone state
 * and fine location).
 */
public final class PermissionUtils {

  /**
   * Request code of {@link #requestPermission}; other request codes belong to other requesters.
   */
  public static final int REQUEST_CODE_PERMISSION = 100;

  private PermissionUtils() {
  }

  public static boolean checkForPermission(Context context, String permission) {
    return ContextCompat.checkSelfPermission(context, permission)
        == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * True when both the phone-state and the fine-location permissions are granted.
   */
  public static boolean checkForPermissions(Context context) {
    return checkForPermission(context, Manifest.permission.READ_PHONE_STATE)
        && checkForPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
  }

  public static void requestPermission(Activity activity, String permission) {
    ActivityCompat.requestPermissions(activity, new String[] {permission}, REQUEST_CODE_PERMISSION);
  }

  /**
   * False when a request made by {@link #requestPermission} came back with a denial; true
   * otherwise (granted, or not our request).
   */
  public static boolean handlePermissionResult(int requestCode, int[] grantResults) {
    if (requestCode != REQUEST_CODE_PERMISSION) {
      return true;
    }
    for (int result : grantResults) {
      if (result != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }
}
