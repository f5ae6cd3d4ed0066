package io.cens.android.app.features.group;

import android.content.DialogInterface;

final class GiveFeedbackListener implements DialogInterface.OnClickListener {

    private final GroupActivity activity;

    private GiveFeedbackListener(final GroupActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(final GroupActivity activity) {
        return new GiveFeedbackListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // As with the other dialog listeners, the button index is dropped and only the dialog
        // reaches the activity.
        GroupActivity.onGiveFeedbackClicked(activity, dialog);
    }
}
