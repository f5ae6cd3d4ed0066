package io.cens.android.app.features.group;

import android.content.DialogInterface;

final class GroupDialogExitListener implements DialogInterface.OnClickListener {

    private final GroupActivity activity;

    private GroupDialogExitListener(final GroupActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(final GroupActivity activity) {
        return new GroupDialogExitListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // As with the other dialog listeners, the button index is dropped and only the dialog
        // reaches the activity.
        activity.onDialogExit(dialog);
    }
}
