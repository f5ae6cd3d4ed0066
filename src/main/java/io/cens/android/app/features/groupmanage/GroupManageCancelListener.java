/*
 * Forwards the cancellation of a dialog, such as a back press, to the activity's member-sheet
 * cancel handler; the dialog itself is not passed on.
 */
package io.cens.android.app.features.groupmanage;

import android.content.DialogInterface;

final class GroupManageCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        activity.onMemberSheetCancelled();
    }

    private final GroupManageActivity activity;

    private GroupManageCancelListener(GroupManageActivity groupManageActivity) {
        this.activity = groupManageActivity;
    }

    /**
     * Each call returns a new listener bound to the given activity.
     */
    public static DialogInterface.OnCancelListener create(GroupManageActivity n) {
        return new GroupManageCancelListener(n);
    }
}
