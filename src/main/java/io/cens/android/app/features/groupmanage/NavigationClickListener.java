/*
 * Handles the app-bar close icon. It records the tap, then either finishes the screen or, after a
 * member was removed, goes through clearSelection to the group screen. This is the same choice
 * onBackPressed makes.
 */
package io.cens.android.app.features.groupmanage;

import android.view.View;

import io.cens.android.app.core.Logger;

/**
 * Click listener for the navigation button.
 *
 */
final class NavigationClickListener implements View.OnClickListener {
    private final GroupManageActivity activity;

    private NavigationClickListener(final GroupManageActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(GroupManageActivity activity) {
        return new NavigationClickListener(activity);
    }

    @Override
    public void onClick(final View v) {
        activity.getAnalyticsTracker().sendTapEvent("Groups", "Close");
        Logger.d("GROUP MANAGE", "**********DRIVER REMOVED: %s**********", activity.driverRemoved);
        // Reads the activity's flag at click time, so a removal made earlier in the session still
        // counts.
        if (activity.driverRemoved) {
            activity.clearSelection();
        } else {
            activity.finish();
        }
    }
}
