package io.cens.android.app.features.group;

import android.content.DialogInterface;

final class GiveReviewListener implements DialogInterface.OnClickListener {

    private final GroupActivity activity;

    private GiveReviewListener(final GroupActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(final GroupActivity activity) {
        return new GiveReviewListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the dialog is forwarded; the button index is discarded, so the activity cannot tell
        // which slot fired.
        GroupActivity.onGiveReviewClicked(activity, dialog);
    }
}
