package io.cens.android.app.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import io.cens.android.sdk.core.internal.utils.Logger;

public final class ActivityUtils {

    private static final String TAG = "ActivityUtils";

    /**
     * Close the passed in Fragment's Activity if it's not finishing.
     */
    public static void finish(Fragment fragment) {
        // A detached fragment has no activity, so the call does nothing.
        if (fragment.getActivity() != null) {
            finish(fragment.getActivity());
        }
    }

    /**
     * Close the passed in Activity if it's not finishing.
     */
    public static void finish(Activity activity) {
        // An activity that is already finishing is left alone, so finish() is never requested
        // twice.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Start the passed in Activity for the given Intent when the calling fragment's activity is
     * available.
     */
    public static void startActivity(Fragment fragment, Intent intent) {
        startActivity(fragment, intent, false);
    }

    /**
     * Start the passed in Activity for the given Intent when the calling fragment's activity is
     * available.
     */
    public static void startActivity(Fragment fragment, Intent intent, boolean finishActivity) {
        // A fragment without an activity starts nothing and finishes nothing.
        if (fragment.getActivity() != null) {
            startActivity(fragment.getActivity(), intent, finishActivity);
        }
    }

    /**
     * Start the Activity for the given Intent from the passed in Activity.
     */
    public static void startActivity(Activity sourceActivity, Intent intent) {
        startActivity(sourceActivity, intent, false);
    }

    /**
     * Start the Activity for the given Intent from the passed in Activity, finishing the
     * passed in Activity afterwards if requested.
     */
    public static void startActivity(Activity sourceActivity, Intent intent, boolean finishActivity) {
        // Any exception from startActivity is logged and swallowed, so an intent with no handler
        // does not crash the caller.
        try {
            sourceActivity.startActivity(intent);
        } catch (Exception e) {
            Logger.e(TAG, e, "Activity not found for intent=%s.", intent);
        }

        // This runs even when starting failed, so the source activity can close with nothing
        // opened in its place.
        if (finishActivity) {
            finish(sourceActivity);
        }
    }

}
