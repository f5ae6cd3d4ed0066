package io.cens.android.app.features.group;

import android.content.DialogInterface;

final class DeclineReviewListener implements DialogInterface.OnClickListener {

    private final GroupActivity activity;

    private DeclineReviewListener(final GroupActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(final GroupActivity activity) {
        return new DeclineReviewListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so this reaches onDeclineReviewClicked whichever button
        // it is attached to.
        GroupActivity.onDeclineReviewClicked(activity, dialog);
    }
}
