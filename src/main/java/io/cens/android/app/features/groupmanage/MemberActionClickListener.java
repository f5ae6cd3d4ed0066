/*
 * Sends any tap on its view to the activity's choose-contact handler; the tapped view is ignored.
 */
package io.cens.android.app.features.groupmanage;

import android.view.View;

final class MemberActionClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        activity.onChooseContactClicked();
    }

    private final GroupManageActivity activity;

    private MemberActionClickListener(GroupManageActivity groupManageActivity) {
        this.activity = groupManageActivity;
    }

    /**
     * Each call returns a new listener bound to the given activity.
     */
    public static View.OnClickListener create(GroupManageActivity groupManageActivity) {
        return new MemberActionClickListener(groupManageActivity);
    }
}
