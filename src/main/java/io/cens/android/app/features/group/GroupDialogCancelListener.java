/*
 * Dialog button handler, made only through create, that wraps a GroupActivity; a click passes that
 * activity and the dialog to GroupActivity.onItsGreatClicked, and the button index is not used.
 */
package io.cens.android.app.features.group;

import android.content.DialogInterface;

final class GroupDialogCancelListener implements DialogInterface.OnClickListener {

    private final GroupActivity activity;

    /**
     * Private, so instances come only from the static create factory.
     */
    private GroupDialogCancelListener(final GroupActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(final GroupActivity activity) {
        return new GroupDialogCancelListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GroupActivity.onItsGreatClicked(activity, dialog);
    }
}
