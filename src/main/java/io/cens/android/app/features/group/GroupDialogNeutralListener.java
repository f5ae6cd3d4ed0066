package io.cens.android.app.features.group;

import android.content.DialogInterface;

final class GroupDialogNeutralListener implements DialogInterface.OnClickListener {

    private final GroupActivity activity;

    private GroupDialogNeutralListener(final GroupActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(final GroupActivity activity) {
        return new GroupDialogNeutralListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so this reaches onDialogNeutral whichever button it is
        // attached to.
        activity.onDialogNeutral(dialog);
    }
}
