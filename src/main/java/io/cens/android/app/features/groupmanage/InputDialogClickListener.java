/*
 * Forwards a dialog button click to the activity's group-name confirm handler, passing the input
 * field and the dialog together.
 */
package io.cens.android.app.features.groupmanage;

import android.content.DialogInterface;
import android.widget.EditText;

final class InputDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // The EditText itself is passed, not its text, so the handler reads whatever the field
        // holds at click time; the button index is ignored.
        activity.onEditGroupNameConfirmed(input, dialogInterface);
    }

    private final GroupManageActivity activity;
    private final EditText input;


    private InputDialogClickListener(GroupManageActivity groupManageActivity, EditText editText) {
        this.activity = groupManageActivity;
        this.input = editText;
    }


    public static DialogInterface.OnClickListener create(GroupManageActivity groupManageActivity, EditText editText) {
        return new InputDialogClickListener(groupManageActivity, editText);
    }
}
