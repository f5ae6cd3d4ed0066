/*
 * Forwards a dialog button click to the activity's group-name edit cancellation handler, passing
 * the dialog that was clicked.
 */
package io.cens.android.app.features.groupmanage;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // The button index n is dropped, so whichever button this is attached to, the cancel path
        // runs.
        activity.onEditGroupNameCancelled(dialogInterface);
    }

    private final GroupManageActivity activity;

    private DialogConfirmListener(GroupManageActivity groupManageActivity) {
        this.activity = groupManageActivity;
    }

    public static DialogInterface.OnClickListener create(GroupManageActivity groupManageActivity) {
        return new DialogConfirmListener(groupManageActivity);
    }
}
