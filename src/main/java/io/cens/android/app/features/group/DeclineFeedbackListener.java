package io.cens.android.app.features.group;

import android.content.DialogInterface;

final class DeclineFeedbackListener implements DialogInterface.OnClickListener {

    private final GroupActivity activity;

    private DeclineFeedbackListener(final GroupActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(final GroupActivity activity) {
        return new DeclineFeedbackListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Attached as a button click listener, not a dismiss listener, so it runs only when that
        // button is pressed.
        GroupActivity.onDeclineFeedbackClicked(activity, dialog);
    }
}
