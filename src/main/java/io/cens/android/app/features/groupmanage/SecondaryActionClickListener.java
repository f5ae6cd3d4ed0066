/*
 * Sends any tap on its view to the activity's enter-manually handler; the tapped view is ignored.
 */
package io.cens.android.app.features.groupmanage;

import android.view.View;

final class SecondaryActionClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        activity.onEnterManuallyClicked();
    }

    private final GroupManageActivity activity;

    private SecondaryActionClickListener(GroupManageActivity groupManageActivity) {
        this.activity = groupManageActivity;
    }

    /**
     * Each call returns a new listener bound to the given activity.
     */
    public static View.OnClickListener create(GroupManageActivity groupManageActivity) {
        return new SecondaryActionClickListener(groupManageActivity);
    }
}
