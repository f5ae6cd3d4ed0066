package io.cens.android.app.features.group;

import android.content.DialogInterface;

final class GroupDialogRetryListener implements DialogInterface.OnClickListener {

    private final GroupActivity activity;

    private GroupDialogRetryListener(final GroupActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(final GroupActivity activity) {
        return new GroupDialogRetryListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the dialog is forwarded; the button index is discarded, so the activity cannot tell
        // which slot fired.
        activity.onDialogRetry(dialog);
    }
}
