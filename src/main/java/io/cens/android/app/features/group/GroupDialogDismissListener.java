package io.cens.android.app.features.group;

import android.content.DialogInterface;

final class GroupDialogDismissListener implements DialogInterface.OnClickListener {

    private final GroupActivity activity;

    private GroupDialogDismissListener(final GroupActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(final GroupActivity activity) {
        return new GroupDialogDismissListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Attached as a button click listener, not a dismiss listener, so it runs only when that
        // button is pressed.
        activity.onDialogDismiss(dialog);
    }
}
