package io.cens.android.app.core2.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import io.cens.android.sdk.core.internal.utils.Logger;

/**
 * Static utility class for functions that can be called by activity.
 */
public final class ActivityUtils {

  private static final String TAG = "ActivityUtils";

  /**
   * Finish the activity that holds this fragment.
   *
   * @param fragment The fragment to call activity.finish().
   */
  public static void finish(Fragment fragment) {
    // Does nothing when the fragment is not attached to an activity.
    if (fragment.getActivity() != null) {
      finish(fragment.getActivity());
    }
  }

  /**
   * Finish the activity.
   *
   * @param context A Context of the application package.
   */
  public static void finish(Context context) {
    // A Context that is not an Activity throws ClassCastException here, and it is not caught.
    Activity activity = (Activity) context;
    if (!activity.isFinishing()) {
      activity.finish();
    }
  }

  /**
   * Start Activity based on the specified Intent.
   *
   * @param fragment A Fragment of the activity.
   * @param intent The description of the activity to start.
   */
  public static void startActivity(Fragment fragment, Intent intent) {
    startActivity(fragment, intent, false);
  }

  /**
   * Start Activity based on the specified Intent.
   *
   * @param fragment A Fragment of the activity.
   * @param intent The description of the activity to start.
   * @param finishCurrentActivity Flag to control is current activity finished.
   */
  public static void startActivity(Fragment fragment, Intent intent, boolean finishCurrentActivity) {
    // A detached fragment starts nothing and finishes nothing.
    if (fragment.getActivity() != null) {
      startActivity(fragment.getActivity(), intent, finishCurrentActivity);
    }
  }

  /**
   * Start Activity based on the specified Intent.
   *
   * @param context A Context of the application package.
   * @param intent The description of the activity to start.
   */
  public static void startActivity(Context context, Intent intent) {
    startActivity(context, intent, false);
  }

  /**
   * Start Activity based on the specified Intent.
   *
   * @param context A Context of the application package.
   * @param intent The description of the activity to start.
   * @param finishCurrentActivity Flag to control is current activity finished.
   */
  public static void startActivity(Context context, Intent intent, boolean finishCurrentActivity) {
    // The catch also covers the cast, so a non-Activity context is logged instead of thrown.
    try {
      Activity activity = (Activity) context;
      // An activity that is already finishing starts nothing and logs nothing.
      if (!activity.isFinishing()) {
        activity.startActivity(intent);
      }
    } catch (Exception e) {
      // Handle the case when an activity isn't found to open the user's intent.
      Logger.e(TAG, e, "Activity not found. intent=%s.", intent);
    }
    // Runs even when the start was skipped or failed; only an Activity context is finished.
    if (finishCurrentActivity && context instanceof Activity) {
      finish(context);
    }
  }

  /**
   * Start an activity for a result.
   *
   * @param context A Context of the application package.
   * @param intent The description of the activity to start.
   * @param requestCode If >= 0, this code will be returned
   *                    in onActivityResult() when the activity exits.
   */
  public static void startActivityForResult(Context context, Intent intent, int requestCode) {
    try {
      Activity activity = (Activity) context;
      if (!activity.isFinishing()) {
        activity.startActivityForResult(intent, requestCode);
      }
    } catch (Exception e) {
      // Handle the case when an activity isn't found to open the user's intent.
      Logger.e(TAG, e, "Activity not found. intent=%s requestCode=%d", intent, requestCode);
    }
  }

  /**
   * Restarts the app completely by launching the app and clearing the current intents.
   *
   * @param context A Context of the application package.
   */
  public static void restart(Context context) {
    // The launch intent is null when the package has no launchable activity; then nothing happens.
    Intent i = context.getApplicationContext().getPackageManager()
        .getLaunchIntentForPackage(
            context.getApplicationContext().getApplicationInfo().packageName);
    if (i != null) {
      // setFlags replaces any flags already on the intent. CLEAR_TOP with NEW_TASK brings the
      // launch activity to the top of its task and clears activities above it.
      i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
      // true finishes the calling activity after the launch.
      startActivity(context, i, true);
    }
  }
}
